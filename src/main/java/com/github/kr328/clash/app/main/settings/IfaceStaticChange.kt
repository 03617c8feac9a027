package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Network.Interface

class IfaceStaticChange(
    private val iface: Interface,
    private val vm: ViewModel
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        // Only autoDetect changes, and the other fields come from the captured iface.
        val i = iface.copy(autoDetect = it)
        vm.setInterface(i)
    }
}
