/*
 * Copies the DNS listener config with only ipv6 replaced and passes it to the view model; a
 * non-DNS config throws ClassCastException.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners.Listener.Config
import com.github.kr328.clash.app.api.Listeners.Listener.Config.DNS

internal class Ipv6ChangeLambda(
    private val cfg: Config,
    private val vm: ViewModel,
) : (Boolean) -> Unit {

    override fun invoke(boolean: Boolean) {
        vm.setListenerConfig((cfg as DNS).copy(ipv6 = boolean))
    }

}
