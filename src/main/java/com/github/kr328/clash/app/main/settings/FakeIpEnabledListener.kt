/*
 * Turns a switch's Boolean into a copy of the captured fake-IP settings with only `enabled`
 * replaced, and passes that copy to the view model.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Network

class FakeIpEnabledListener(private val vm: ViewModel, private val fakeIP: Network.FakeIP) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val newFakeIP = fakeIP.copy(enabled = value)

        vm.setFakeIP(newFakeIP)
    }

}
