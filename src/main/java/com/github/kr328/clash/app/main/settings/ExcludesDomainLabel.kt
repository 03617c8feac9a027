/*
 * Composable label that renders the system-proxy excludes-domain string taken from T.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal val excludesDomainLabel: @Composable () -> Unit = {
    val t = T
    val s = remember(t) {
        // Looked up once for each distinct t and kept across recompositions.
        t.settings_inbounds_vpn_system_proxy_excludes_domain()
    }

    Text(text = s)
}
