/*
 * Builds the inbounds part of a settings screen from the view model's listener configs. Each
 * config is matched by its type to a titled category, and that category's content is filled by a
 * builder for that listener kind. Most builders return a function that is then applied to the
 * category scope.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.main.settings.preference.Category
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.util.collectAsStateOnVisible

// One category per configured listener, in the order the listeners are reported.
@Composable
internal fun ScreenScope.InboundsPropertiesContent(vm: ViewModel) {
    // Before the first emission the list is empty, so no categories are drawn; each new list
    // re-runs this loop.
    for (cfg in vm.listeners.collectAsStateOnVisible(emptyList()).value) {
        // Any config type not matched here falls into the else branch and gets no category at all.
        when (cfg) {
            is Listeners.Listener.Config.DNS ->
                Category(title = { InboundsDnsName() }) { DnsSettings(cfg, vm)(this) }
            is Listeners.Listener.Config.TUN ->
                Category(title = { Text(T.settings_inbounds_tun_name()) }) { TunSection(cfg, vm)(this) }
            is Listeners.Listener.Config.VPN ->
                Category(title = { InboundsVpnNameLabel() }) { VpnSettings(cfg, vm)(this) }
            is Listeners.Listener.Config.HTTPSocks5 ->
                Category(title = { InboundsHttpAndSocks5Name() }) { HttpSocks5Settings(cfg, vm)(this) }
            is Listeners.Listener.Config.Redirect ->
                Category(title = { Text(T.settings_inbounds_redirect_name()) }) { RedirectFields(cfg, vm) }
            is Listeners.Listener.Config.TransProxy ->
                Category(title = { Text(T.settings_inbounds_transproxy_name()) }) { TransProxySection(cfg, vm)(this) }
            is Listeners.Listener.Config.ExternalController ->
                Category(title = { ExternalControllerName() }) { ExternalControllerFields(cfg, vm) }
            is Listeners.Listener.Config.SystemProxy ->
                Category(title = { SystemProxyName() }) { SystemProxySettings(cfg, vm)(this) }
            else -> {}
        }
    }
}
