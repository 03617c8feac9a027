/*
 * Builds the network settings screen as a series of categories, each fed by one flow on the view
 * model. Every flow except interface support starts from null, so its category is left out until
 * that flow emits a value. Change handlers come from helper factories that take the current value
 * and the view model. The interface category also depends on a separately collected support flag.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.main.settings.preference.Category
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.app.text.LocalI18n

@Composable
internal fun ScreenScope.NetworkPropertiesContent(vm: ViewModel) {
    // A null initial value means the outbound category is skipped until the flow emits; the
    // resolver, fake IP and hosts blocks follow the same pattern.
    vm.outbound.collectAsStateOnVisible(initial = null).value?.also { outbound ->
        Category(title = SettingsTitles.Network.outboundName) {
            OutboundSettings(outbound, vm)
        }
    }

    vm.resolver.collectAsStateOnVisible(initial = null).value?.also { resolver ->
        Category(title = SettingsTitles.Network.resolverName) {
            // The result of ResolverSettings is invoked with this category receiver, so its
            // entries are placed inside this category.
            ResolverSettings(resolver, vm)(this)
        }
    }

    vm.fakeIP.collectAsStateOnVisible(initial = null).value?.also { fakeIP ->
        Category(title = { FakeIpName() }) {
            FakeIpContent(fakeIP, vm)(this)
        }
    }

    vm.hosts.collectAsStateOnVisible(initial = null).value?.also { hosts ->
        Category(title = { HostsTitle() }) {
            HostsContent(hosts, vm)(this)
        }
    }

    // Unlike the other flows, this one uses plain collectAsState and starts at false, so the
    // interface category stays hidden until support is reported.
    val support by vm.ifaceSupported.collectAsState(initial = false)
    val iface = vm.iface.collectAsStateOnVisible(initial = null).value

    // The interface category is shown only when the platform supports it
    if (support && iface != null) {
        Category(title = { NetworkIfaceNameText() }) {
            // Edits go through a handler built from the current iface value and the view model.
            TextField(
                value = iface.name,
                onValueChange = IfaceNameChange(iface, vm),
                title = { NetworkStaticTitleText() },
                summary = { IfaceStaticSummary(iface)() }
            )

            // autoDetect is nullable; when it is null, the switch is left out and only the name
            // field is shown.
            if ( iface.autoDetect != null ) {
                Switch(
                    checked = iface.autoDetect,
                    onCheckedChange = IfaceStaticChange(iface, vm),
                    title = SettingsTitles.Network.ifaceAutoDetectTitle,
                    summary = {
                        if (iface.autoDetect) {
                            val msg = LocalI18n.current.impl
                            // Keyed on msg, so the summary text is rebuilt only when the i18n
                            // implementation changes.
                            val summary = remember(msg) { msg.settings_network_iface_auto_detect_summary_enable() }

                            Text(summary)
                        } else {
                            val msg = LocalI18n.current.impl
                            val summary = remember(msg) { msg.settings_network_iface_auto_detect_summary_disable() }

                            Text(summary)
                        }
                    }
                )
            }
        }
    }
}
