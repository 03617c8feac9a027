/*
 * Renders the settings rows for a TUN listener: one validated text field for the device address
 * and three switches for auto-route, DNS hijack and boost. Every edit copies the current TUN
 * config with only one field changed and passes it to the view model, so the other fields carry
 * over. Each switch summary picks an enabled or a disabled string from the current I18n
 * implementation.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.main.settings.preference.PreferenceScope
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable
import com.github.kr328.clash.app.text.LocalI18n

internal class TunSection(
    private val cfg: Listeners.Listener.Config,
    private val vm: ViewModel,
) {
    @Composable
    operator fun invoke(scope: PreferenceScope) {
        // Throws ClassCastException if this section was given a non-TUN config, because only the
        // TUN variant has the fields used below.
        val s = cfg as Listeners.Listener.Config.TUN
        with(scope) {
            // SubnetValidator checks the address input, and the summary formats the address stored
            // in s.
            TextField(
                value = s.address,
                onValueChange = { vm.setListenerConfig(s.copy(address = it)) },
                title = { Text(t.settings_inbounds_tun_device_address_title()) },
                summary = { Text(I18nComposable.Settings.Inbounds.Tun.DeviceAddress(t).summary(s.address)) },
                validator = SubnetValidator
            )

            // Each switch builds its change from s, the config captured by this section, so a
            // toggle keeps the other fields as they were in s.
            Switch(
                checked = s.autoRoute,
                onCheckedChange = { vm.setListenerConfig(s.copy(autoRoute = it)) },
                title = { Text(t.settings_inbounds_tun_auto_route_title()) },
                summary = {
                    if (s.autoRoute) {
                        // remember is keyed on the I18n implementation, so the string is looked up
                        // again only when LocalI18n supplies a different implementation.
                        val i18n = LocalI18n.current.impl
                        Text(remember(i18n) { i18n.settings_inbounds_tun_auto_route_summary_enabled() })
                    } else {
                        val i18n = LocalI18n.current.impl
                        Text(remember(i18n) { i18n.settings_inbounds_tun_auto_route_summary_disable() })
                    }
                }
            )

            // Follows the same pattern as auto-route, with the summary branch chosen by the stored
            // dnsHijack flag.
            Switch(
                checked = s.dnsHijack,
                onCheckedChange = { vm.setListenerConfig(s.copy(dnsHijack = it)) },
                title = { Text(t.settings_inbounds_tun_dns_hijack_title()) },
                summary = {
                    if (s.dnsHijack) {
                        val i18n = LocalI18n.current.impl
                        Text(remember(i18n) { i18n.settings_inbounds_tun_dns_hijack_summary_enabled() })
                    } else {
                        val i18n = LocalI18n.current.impl
                        Text(remember(i18n) { i18n.settings_inbounds_tun_dns_hijack_summary_disable() })
                    }
                }
            )

            Switch(
                checked = s.boost,
                onCheckedChange = { vm.setListenerConfig(s.copy(boost = it)) },
                title = { Text(t.settings_inbounds_tun_boost_title()) },
                summary = {
                    if (s.boost) {
                        val i18n = LocalI18n.current.impl
                        Text(remember(i18n) { i18n.settings_inbounds_tun_boost_summary_enabled() })
                    } else {
                        val i18n = LocalI18n.current.impl
                        Text(remember(i18n) { i18n.settings_inbounds_tun_boost_summary_disable() })
                    }
                }
            )
        }
    }
}
