/*
 * Returns a callback that copies the redirect config with the entered string as listenAt and hands
 * it to the ViewModel.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

@Suppress("NOTHING_TO_INLINE")
internal inline fun RedirectListenAtChange(cfg: Listeners.Listener.Config, vm: ViewModel) =
    { value: String ->
        vm.setListenerConfig((cfg as Listeners.Listener.Config.Redirect).copy(listenAt = value))
    }
