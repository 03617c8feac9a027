/*
 * Renders the access-control mode title as text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun InboundsAccessControlTitleLabel() {
    val t = T

    // Keyed on t: the string is looked up once, and again only if t changes.
    val accessControlTitleLabel = remember(t) {
        t.settings_inbounds_vpn_access_control_mode_title()
    }

    Text(accessControlTitleLabel)
}
