/*
 * Wraps ProxyFrame in a class that holds the view model, so invoking it renders the frame for that
 * model.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel

internal class ProxyFrameRecompose(
    private val model: UIViewModel,
) {
    @Composable
    operator fun invoke() {
        ProxyFrame(
            model = model
        )
    }
}
