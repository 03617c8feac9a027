/*
 * Shows the title of the DNS use-hosts setting as Text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun InboundsDnsUseHostsTitle() {
    // Held in a local so the same value serves as remember's key.
    val t = T
    Text(
        text = remember(t) { t.settings_inbounds_dns_use_hosts_title() }
    )
}
