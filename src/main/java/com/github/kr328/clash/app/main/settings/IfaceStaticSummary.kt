/*
 * Composable summary for the static interface preference. When the interface name is not empty, it
 * shows that name inside the localized Summary text. Otherwise it shows the localized "none"
 * message instead.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable

import com.github.kr328.clash.app.api.Network.Interface
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nComposable.Settings.Network.Iface.Static.Summary
import androidx.compose.material3.Text

class IfaceStaticSummary(private val iface: Interface) {

    @Composable
    operator fun invoke() {
        if (iface.name.isNotEmpty()) {
            Text(
                text = Summary(T).some(iface.name)
            )
        } else {
            Text(
                text = T.settings_network_iface_static_summary_none()
            )
        }
    }
}
