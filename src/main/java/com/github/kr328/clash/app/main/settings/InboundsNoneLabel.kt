/*
 * Renders the route mode none item label as text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun InboundsNoneLabel() {
    val t = T

    // Cached by remember until t changes.
    val noneLabel = remember(t) { t.settings_inbounds_vpn_route_mode_items_none() }

    Text(noneLabel)
}
