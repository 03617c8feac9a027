/*
 * Stores an edited listen address by copying the DNS config with listenAt replaced; a non-DNS
 * config throws ClassCastException.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners.Listener.Config
import com.github.kr328.clash.app.api.Listeners.Listener.Config.DNS

internal class ListenAtChangeLambda(
    private val cfg: Config,
    private val vm: ViewModel,
) : (String) -> Unit {

    override fun invoke(s: String) {
        vm.setListenerConfig((cfg as DNS).copy(listenAt = s))
    }
}
