/*
 * Copies the captured system-proxy config with the new listenAddr and submits it through the view
 * model. The config must be SystemProxy, or the cast throws.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

class SystemProxyListenChanged(
    private val config: Listeners.Listener.Config,
    private val vm: ViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.setListenerConfig(
            (config as Listeners.Listener.Config.SystemProxy).copy(listenAddr = value)
        )
    }
}
