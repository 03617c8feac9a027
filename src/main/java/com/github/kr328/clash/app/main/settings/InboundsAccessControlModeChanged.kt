/*
 * Callback that takes a chosen access control mode, puts it into a copy of the VPN listener config
 * and hands that config to the view model.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

internal class InboundsAccessControlModeChanged(
    private val cfg: Listeners.Listener.Config,
    private val vm: ViewModel,
) : (Listeners.Listener.Config.VPN.AccessControlConfig.Mode) -> Unit {
    override fun invoke(mode: Listeners.Listener.Config.VPN.AccessControlConfig.Mode) {
        (cfg as Listeners.Listener.Config.VPN).let {
            vm.setListenerConfig(
                it.copy(
                    accessControl = it.accessControl.copy(mode = mode)
                )
            )
        }
    }
}
