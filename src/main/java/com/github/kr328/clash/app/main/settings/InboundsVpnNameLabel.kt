/*
 * Renders the VPN name setting label as text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun InboundsVpnNameLabel() {
    val t = T

    // Remembered with t as key, so it is looked up once per t.
    val vpnNameLabel = remember(t) { t.settings_inbounds_vpn_name() }

    Text(vpnNameLabel)
}
