package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners.Listener.Config.VPN.AccessControlConfig.Mode
import com.github.kr328.clash.app.api.Listeners.Listener.Config.VPN.RouteMode
import com.github.kr328.clash.app.main.settings.preference.SelectorScope

/**
 * The titles and selector items of the VPN and DNS sections, under the names the sections use.
 */
internal object ComposableSingletonsInbounds {
    val lambda2: @Composable () -> Unit = { InboundsVpnDnsHijackTitle() }
    val lambda8: @Composable () -> Unit = titleLabel
    val lambda12: @Composable SelectorScope<RouteMode>.() -> Unit = { InboundsRouteModeItems() }
    val lambda13: @Composable () -> Unit = { InboundsAccessControlTitleLabel() }
    val lambda17: @Composable SelectorScope<Mode>.() -> Unit = { InboundsAccessControlModes() }
    val lambda18: @Composable () -> Unit = { InboundsPackagesTitle() }
    val lambda20: @Composable () -> Unit = { InboundsDnsListenAddressTitle() }
    val lambda21: @Composable () -> Unit = { InboundsDnsIpv6Title() }
    val lambda22: @Composable () -> Unit = { InboundsDnsUseHostsTitle() }
}
