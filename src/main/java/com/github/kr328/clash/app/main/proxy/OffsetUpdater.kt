/*
 * Callback that stores each reported scroll offset into the shared layout state.
 */
package com.github.kr328.clash.app.main.proxy

import com.github.kr328.clash.app.main.proxy.layout.ProxyListLayoutState

class OffsetUpdater(private val state: ProxyListLayoutState) : (Float) -> Unit {
    override fun invoke(offset: Float) {
        state.offset = offset
    }
}
