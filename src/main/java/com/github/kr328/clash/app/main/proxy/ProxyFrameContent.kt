/*
 * Builds the proxy screen content. It keeps a scroll layout state seeded from a stored offset and
 * runs ProxyFrameEffect while no scroll is in progress. Inside GroupListLayout it hosts the proxy
 * list and an animated sticky group header. The showSticker flag lives here and is updated through
 * the visibleChanged callback passed to GroupListLayout.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.github.kr328.clash.app.main.proxy.layout.ElementType
import com.github.kr328.clash.app.main.proxy.layout.LayoutHints
import com.github.kr328.clash.app.main.proxy.layout.ProxyListLayoutState
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel
import com.github.kr328.clash.app.main.proxy.vm.propProxyOffset
import com.github.kr328.clash.app.window.insets.acquireDrawingUnderInsets

internal class ProxyFrameContent(
    private val model: UIViewModel,
    private val contentPadding: PaddingValues,
) {
    @Composable
    operator fun invoke(hints: LayoutHints) {
        // Created once for the composition. The starting offset is read from the store through
        // propProxyOffset and converted to Float, so later store changes do not reseed it.
        val state = remember {
            val store = model.store

            ProxyListLayoutState(propProxyOffset.get(store).toFloat())
        }
        val activeState = state.isScrollInProgress

        // The effect is part of the composition only while scrolling is idle. When a scroll starts
        // it leaves the composition and its coroutine is cancelled, and it is launched again once
        // scrolling stops.
        if (!activeState)
            LaunchedEffect(Unit) {
                ProxyFrameEffect(model, state)
            }

        var showSticker by remember {
            mutableStateOf(false)
        }
        val visibleChanged: (Boolean) -> Unit = {
            showSticker = it
        }

        GroupListLayout(model, showSticker, visibleChanged, state, hints) {
            // Draw under the system insets once the list has been scrolled
            if (state.offset > 0.1f)
                acquireDrawingUnderInsets()

            ProxyList(model, state, hints)

            state.firstVisibleGroup?.let {
                // Shown only while the first visible element is of type Item. it.first is passed
                // as firstVisible to the sticky header.
                AnimatedVisibility(
                    visible = it.second == ElementType.Item,
                    modifier = Modifier.padding(contentPadding),
                    enter = slideInVertically() + fadeIn(),
                    exit = slideOutVertically() + fadeOut(),
                ) {
                    StickerHeaderRecompose(model, it.first)()
                }
            }
        }
    }
}
