/*
 * Returns a callback that copies the TUN config with the entered string as address and passes it
 * to the ViewModel.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

@Suppress("NOTHING_TO_INLINE")
internal inline fun TunDeviceAddressChange(cfg: Listeners.Listener.Config, vm: ViewModel) =
    { value: String ->
        vm.setListenerConfig((cfg as Listeners.Listener.Config.TUN).copy(address = value))
    }
