/*
 * Keeps a scroll offset as Compose state, held within 0 to maxOffset, and exposes it as a
 * ScrollableState by passing every call to an inner ScrollableState whose delta handler moves that
 * offset. Setting maxOffset clamps the current offset again. Until maxOffset is set it is 0, so
 * every offset clamps to 0.
 */
package com.github.kr328.clash.app.main.proxy.layout

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ProxyListLayoutState(offset: Float) : ScrollableState {
    private val offsetState = mutableStateOf(offset)
    private val maxOffsetState = mutableStateOf(0f)

    private val scrollable = ScrollableState { value ->
        val oldOffset = offsetState.value
        // A positive delta lowers the offset: with offset 10, max 50 and delta 30, 10 - 30 = -20
        // clamps to 0.
        val newOffset = (oldOffset - value).coerceIn(0f, maxOffsetState.value)

        offsetState.value = newOffset

        // Reports only the consumed part, here 10 - 0 = 10, leaving the other 20 to the caller.
        oldOffset - newOffset
    }

    var offset: Float
        get() = offsetState.value
        set(value) {
            offsetState.value = value.coerceIn(0f, maxOffsetState.value)
        }
    internal var maxOffset: Float
        get() = maxOffsetState.value
        set(value) {
            maxOffsetState.value = value
            offsetState.value = offsetState.value.coerceIn(0f, maxOffsetState.value)
        }
    var firstVisibleGroup by mutableStateOf<Pair<Int, ElementType>?>(null)

    override val isScrollInProgress: Boolean
        get() = scrollable.isScrollInProgress

    override fun dispatchRawDelta(delta: Float): Float {
        return scrollable.dispatchRawDelta(delta)
    }

    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend ScrollScope.() -> Unit
    ) = scrollable.scroll(scrollPriority, block)
}
