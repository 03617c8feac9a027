/*
 * Saves the current scroll offset through propProxyOffset into the view model's store, truncating
 * the float toward zero, so 12.9 is stored as 12.
 */
package com.github.kr328.clash.app.main.proxy

import com.github.kr328.clash.app.main.proxy.layout.ProxyListLayoutState
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel
import com.github.kr328.clash.app.main.proxy.vm.propProxyOffset

fun UIViewModel.saveProxyOffset(state: ProxyListLayoutState) {
    propProxyOffset.put(store, state.offset.toInt())
}
