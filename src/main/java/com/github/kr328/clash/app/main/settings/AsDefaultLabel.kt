/*
 * Composable label that renders the route-mode "as default" item string taken from T.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal val asDefaultLabel: @Composable () -> Unit = {
    val t = T
    val s = remember(t) {
        // Re-run only when t changes; otherwise the cached string is reused across recompositions.
        t.settings_inbounds_vpn_route_mode_items_as_default()
    }

    Text(text = s)
}
