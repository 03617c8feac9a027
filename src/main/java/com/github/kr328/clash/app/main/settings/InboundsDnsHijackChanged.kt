/*
 * Callback that puts a new DNS hijack flag into a copy of the VPN listener config and passes it to
 * setListenerConfig, throwing if cfg is not VPN.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

internal class InboundsDnsHijackChanged(
    private val cfg: Listeners.Listener.Config,
    private val vm: ViewModel,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        vm.setListenerConfig((cfg as Listeners.Listener.Config.VPN).copy(dnsHijack = enabled))
    }
}
