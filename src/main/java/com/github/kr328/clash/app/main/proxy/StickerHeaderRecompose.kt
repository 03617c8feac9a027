/*
 * Captures the model and the firstVisible value so ProxyStickerHeader can be invoked as a
 * parameterless composable.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel

internal class StickerHeaderRecompose(
    private val model: UIViewModel,
    private val firstVisible: Int,
) {
    @Composable
    operator fun invoke() {
        ProxyStickerHeader(model, firstVisible)
    }
}
