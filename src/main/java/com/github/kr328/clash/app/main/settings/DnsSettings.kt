/*
 * Renders the DNS listener's settings inside a settings screen as a listen-address text field
 * followed by IPv6 and use-hosts switches. Each control reads its current value by casting cfg to
 * DNS. It passes cfg and vm to a per-field change object and builds its summary from cfg alone.
 * The class itself is the composable content, so a screen can pass an instance wherever a
 * ScreenScope lambda is expected.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners.Listener.Config
import com.github.kr328.clash.app.api.Listeners.Listener.Config.DNS
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.main.settings.preference.TextField

/**
 * Renders the DNS listener settings. cfg must be a DNS config, or every cast throws
 * ClassCastException.
 */
internal class DnsSettings(
    private val cfg: Config,
    private val vm: ViewModel,
) : @Composable (ScreenScope) -> Unit {

    @Composable
    override fun invoke(scope: ScreenScope) {
        // Runs the three controls with scope as receiver, in the fixed order listen address, IPv6,
        // hosts.
        with(scope) {
            // SocketAddressValidator is passed as the validity check for the typed listen address.
            TextField(
                value = (cfg as DNS).listenAt,
                onValueChange = ListenAtChangeLambda(cfg, vm),
                title = InboundsSlots.dnsListenAddressTitle,
                summary = { ListenAtSummaryLambda(cfg)() },
                validator = SocketAddressValidator,
            )

            // The switch shows the ipv6 flag held by cfg at this composition; a toggle goes to the
            // handler built from cfg and vm.
            Switch(
                checked = (cfg as DNS).ipv6,
                onCheckedChange = Ipv6ChangeLambda(cfg, vm),
                title = InboundsSlots.dnsIpv6Title,
                summary = { Ipv6SummaryLambda(cfg)() },
            )

            // Same pattern as the IPv6 switch, for the useHosts flag.
            Switch(
                checked = (cfg as DNS).useHosts,
                onCheckedChange = UseHostsChangeLambda(cfg, vm),
                title = InboundsSlots.dnsUseHostsTitle,
                summary = { UseHostsSummaryLambda(cfg)() },
            )

        }
    }
}
