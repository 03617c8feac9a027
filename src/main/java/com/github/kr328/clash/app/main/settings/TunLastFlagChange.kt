package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Listeners

// Updates the fourth field of the TUN config.
@Suppress("NOTHING_TO_INLINE")
internal inline fun TunLastFlagChange(cfg: Listeners.Listener.Config, vm: ViewModel) =
    { value: Boolean ->
        vm.setListenerConfig((cfg as Listeners.Listener.Config.TUN).copy(boost = value))
    }
