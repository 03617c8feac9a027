/*
 * Callback that copies the captured Interface with a new name and passes the copy to
 * vm.setInterface.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Network.Interface

class IfaceNameChange(
    private val iface: Interface,
    private val vm: ViewModel
) : (String) -> Unit {

    override fun invoke(it: String) {
        val i = iface.copy(name = it)
        vm.setInterface(i)
    }
}
