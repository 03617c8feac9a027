/*
 * Callback that copies the VPN listener config with the chosen route mode and hands it to the view
 * model, and the cast throws if the config is not VPN.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

internal class InboundsRouteModeChanged(
    private val cfg: Listeners.Listener.Config,
    private val vm: ViewModel,
) : (Listeners.Listener.Config.VPN.RouteMode) -> Unit {
    override fun invoke(mode: Listeners.Listener.Config.VPN.RouteMode) {
        vm.setListenerConfig(
            (cfg as Listeners.Listener.Config.VPN).copy(routeMode = mode)
        )
    }
}
