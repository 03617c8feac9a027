/*
 * Renders the exclude-private route mode item label as text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun InboundsExcludePrivateLabel() {
    val t = T

    // The lookup reruns only when t changes, not on each recomposition.
    val excludePrivateLabel = remember(t) {
        t.settings_inbounds_vpn_route_mode_items_exclude_private()
    }

    Text(excludePrivateLabel)
}
