/*
 * Returns a callback that copies the external-controller config with the entered string as secret
 * and hands it to the ViewModel.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

@Suppress("NOTHING_TO_INLINE")
internal inline fun ExternalControllerSecretChange(cfg: Listeners.Listener.Config, vm: ViewModel) =
    { value: String ->
        vm.setListenerConfig((cfg as Listeners.Listener.Config.ExternalController).copy(secret = value))
    }
