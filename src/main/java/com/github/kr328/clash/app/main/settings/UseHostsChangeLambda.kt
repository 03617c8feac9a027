/*
 * Stores a toggled use-hosts flag by copying the DNS config with only useHosts changed; a non-DNS
 * config throws ClassCastException.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners.Listener.Config
import com.github.kr328.clash.app.api.Listeners.Listener.Config.DNS

internal class UseHostsChangeLambda(
    private val cfg: Config,
    private val vm: ViewModel,
) : (Boolean) -> Unit {

    override fun invoke(boolean: Boolean) {
        vm.setListenerConfig((cfg as DNS).copy(useHosts = boolean))
    }
}
