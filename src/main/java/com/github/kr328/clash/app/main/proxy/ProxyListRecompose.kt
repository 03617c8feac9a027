/*
 * Holds the model, layout state and hints for ProxyList so it can be invoked without arguments.
 * All three are fixed when the instance is built, so new values need a new instance.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.proxy.layout.LayoutHints
import com.github.kr328.clash.app.main.proxy.layout.ProxyListLayoutState
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel

internal class ProxyListRecompose(
    private val model: UIViewModel,
    private val state: ProxyListLayoutState,
    private val hints: LayoutHints,
) {
    @Composable
    operator fun invoke() {
        ProxyList(
            model = model,
            state = state,
            hints = hints
        )
    }
}
