/*
 * Shows the localized static network interface title, re-reading the string only when the text
 * source T changes.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
internal fun NetworkStaticTitleText() {
    val t = T
    Text(remember(t) { t.settings_network_iface_static_title() })
}
