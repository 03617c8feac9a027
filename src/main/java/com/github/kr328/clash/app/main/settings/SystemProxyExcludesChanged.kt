/*
 * Copies the captured system-proxy config with the edited exclude list and submits it through the
 * view model. The config must be SystemProxy, or the cast throws.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

class SystemProxyExcludesChanged(
    private val config: Listeners.Listener.Config,
    private val vm: ViewModel
) : (List<String>) -> Unit {
    override fun invoke(value: List<String>) {
        vm.setListenerConfig(
            (config as Listeners.Listener.Config.SystemProxy).copy(excludes = value)
        )
    }
}
