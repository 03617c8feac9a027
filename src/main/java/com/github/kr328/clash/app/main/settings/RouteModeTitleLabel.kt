/*
 * Composable label that renders the VPN route mode title string taken from T.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal val routeModeTitleLabel: @Composable () -> Unit = {
    val t = T
    val s = remember(t) {
        // Evaluated once for each distinct t; recompositions with the same t reuse the result.
        t.settings_inbounds_vpn_route_mode_title()
    }

    Text(text = s)
}
