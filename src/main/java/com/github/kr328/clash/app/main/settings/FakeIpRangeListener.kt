/*
 * Writes an edited range string into a copy of the captured fake-IP settings and passes that copy
 * to the view model's `setFakeIP`.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Network

class FakeIpRangeListener(private val vm: ViewModel, private val fakeIP: Network.FakeIP) :
    (String) -> Unit {
    override fun invoke(value: String) {
        val newFakeIP = fakeIP.copy(range = value)
        vm.setFakeIP(newFakeIP)

    }
}
