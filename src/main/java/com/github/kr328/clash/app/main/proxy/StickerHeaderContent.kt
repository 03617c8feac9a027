/*
 * Animated-visibility content that draws ProxyStickerHeader for the index held in the pair's first
 * element. The second element is never read.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel

class StickerHeaderContent(
    private val model: UIViewModel,
    private val firstVisible: Pair<Int, *>,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        ProxyStickerHeader(model, firstVisible.first)
    }
}
