/*
 * Offers the three VPN access-control modes as selector choices, each with its own label
 * composable.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners.Listener.Config.VPN.AccessControlConfig.Mode
import com.github.kr328.clash.app.main.settings.preference.SelectorScope

@Composable
fun SelectorScope<Mode>.InboundsAccessControlModes() {
    // A Mode value without an Item call here gets no entry from this function.
    Item(
        value = Mode.AllowAll,
        label = { InboundsAllowAllLabel() }
    )
    Item(
        value = Mode.AllowPackages,
        label = { InboundsAllowPackagesLabel() }
    )
    Item(
        value = Mode.DisallowPackages,
        label = { InboundsDisallowPackagesLabel() }
    )
}
