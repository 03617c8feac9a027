/*
 * Copies the captured HTTP/SOCKS5 config with the edited listen address and hands it to the view
 * model. The config must be HTTPSocks5, or the cast throws.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

class HttpSocks5ListenChanged(
    private val config: Listeners.Listener.Config,
    private val vm: ViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.setListenerConfig(
            (config as Listeners.Listener.Config.HTTPSocks5).copy(listenAt = value)
        )
    }
}
