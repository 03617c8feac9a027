/*
 * Rebuilds the HTTP/SOCKS5 user map from the edited username/password pairs and submits the copied
 * config to the view model.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

class HttpSocks5UsersChanged(
    private val config: Listeners.Listener.Config,
    private val vm: ViewModel
) : (List<Pair<String, String>>) -> Unit {
    override fun invoke(value: List<Pair<String, String>>) {
        // If a username appears twice, toMap keeps the last pair, e.g. [(a,1),(a,2)] gives {a=2}.
        vm.setListenerConfig(
            (config as Listeners.Listener.Config.HTTPSocks5).copy(users = value.toMap())
        )
    }
}
