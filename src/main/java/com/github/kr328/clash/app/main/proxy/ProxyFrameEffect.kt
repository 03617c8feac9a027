package com.github.kr328.clash.app.main.proxy

import androidx.compose.runtime.snapshotFlow
import com.github.kr328.clash.app.main.proxy.layout.ProxyListLayoutState
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel

/**
 * Runs while no scroll is in progress and stores the list offset, at once and after every change
 * that is not a scroll, such as a scrollbar drag.
 */
internal suspend fun ProxyFrameEffect(model: UIViewModel, state: ProxyListLayoutState) {
    snapshotFlow { state.offset }.collect { model.saveProxyOffset(state) }
}
