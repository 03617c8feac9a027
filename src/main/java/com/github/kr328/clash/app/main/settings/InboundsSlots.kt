/*
 * Each property is a composable lambda built once, when the object is first used, so callers get
 * the same instance on every composition. All but vpnRouteModeTitle wrap a call to a similarly
 * named composable; that one is routeModeTitleLabel itself.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners.Listener.Config.VPN.AccessControlConfig.Mode
import com.github.kr328.clash.app.api.Listeners.Listener.Config.VPN.RouteMode
import com.github.kr328.clash.app.main.settings.preference.SelectorScope

/**
 * The titles and selector items of the VPN and DNS sections, under the names the sections use.
 */
internal object InboundsSlots {
    val vpnDnsHijackTitle: @Composable () -> Unit = { InboundsVpnDnsHijackTitle() }
    val vpnRouteModeTitle: @Composable () -> Unit = routeModeTitleLabel
    /**
     * The receiver's type argument must match the enum given to Selector as cfg, which here is
     * RouteMode.
     */
    val vpnRouteModeItems: @Composable SelectorScope<RouteMode>.() -> Unit = { InboundsRouteModeItems() }
    val vpnAccessControlTitle: @Composable () -> Unit = { InboundsAccessControlTitleLabel() }
    val vpnAccessControlModes: @Composable SelectorScope<Mode>.() -> Unit = { InboundsAccessControlModes() }
    val vpnPackagesTitle: @Composable () -> Unit = { InboundsPackagesTitle() }
    val dnsListenAddressTitle: @Composable () -> Unit = { InboundsDnsListenAddressTitle() }
    val dnsIpv6Title: @Composable () -> Unit = { InboundsDnsIpv6Title() }
    val dnsUseHostsTitle: @Composable () -> Unit = { InboundsDnsUseHostsTitle() }
}
