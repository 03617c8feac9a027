/*
 * Shows the localized network interface name label, caching the string until the text source T
 * changes.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
internal fun NetworkIfaceNameText() {
    val t = T
    Text(remember(t) { t.settings_network_iface_name() })
}
