/*
 * Shows one of several registered pages along an axis and slides between them with a spring
 * animation. Pages are collected through PagerScope into a remembered list. currentPage is clamped
 * into range and written back to PagerState. A spring then animates the pixel offset of
 * currentPage times the page size, and the layout composes and places only the pages that overlap
 * the window at that offset.
 */
package com.github.kr328.clash.app.component

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.IntOffset

interface PagerScope {
    fun page(content: @Composable () -> Unit)
}

@Composable
fun Pager(
    state: PagerState,
    modifier: Modifier = Modifier,
    orientation: Orientation = Orientation.Horizontal,
    content: PagerScope.() -> Unit
) {
    BoxWithConstraints {
        val pagesArray = remember {
            mutableListOf<@Composable () -> Unit>()
        }

        // Emptied on every recomposition so the content lambda registers the pages again instead
        // of appending duplicates.
        pagesArray.clear()

        object : PagerScope {
            override fun page(content: @Composable () -> Unit) {
                pagesArray.add(content)
            }
        }.content()

        // With no pages, size minus one is -1 and the final clamp gives 0; with three pages, a
        // currentPage of 5 becomes 2.
        state.currentPage = state.currentPage.coerceAtMost(pagesArray.size - 1).coerceAtLeast(0)

        val pagerOrientation = orientation

        // Starts at the current page's position so the first frame does not animate in from page
        // zero.
        val offset = remember { mutableStateOf((if (orientation == Orientation.Vertical) constraints.maxHeight else constraints.maxWidth) * state.currentPage) }
        val animatedOffset = animateIntAsState(
            targetValue = offset.value,
            animationSpec = spring(stiffness = Spring.StiffnessMediumLow)
        )

        SubcomposeLayout(modifier = modifier.clipToBounds()) { stateConstraints ->
            val pageSize = when (pagerOrientation) {
                Orientation.Vertical -> stateConstraints.maxHeight
                Orientation.Horizontal -> stateConstraints.maxWidth
            }

            // Sets a new spring target on each layout pass: width 1080 and page 2 give 2160.
            offset.value = pageSize * state.currentPage.coerceAtMost(pagesArray.size - 1).coerceAtLeast(0)

            // left and right bound the visible pixel window, both ends included.
            val left = animatedOffset.value
            val right = when (pagerOrientation) {
                Orientation.Vertical -> animatedOffset.value + stateConstraints.maxHeight - 1
                Orientation.Horizontal -> animatedOffset.value + stateConstraints.maxWidth - 1
            }

            val placeables = mutableListOf<Pair<IntOffset, Placeable>>()

            for (index in pagesArray.indices) {
                val page = pagesArray[index]

                // page range
                val admitLeft = pageSize * index
                val admitRight = admitLeft + pageSize - 1

                // A page is kept if either of its edges falls in the window. At width 1080 and
                // animated offset 540 the window is 540..1619, so page 0 (0..1079) and page 1
                // (1080..2159) are both composed.
                if (left <= admitLeft && admitLeft <= right || left <= admitRight && admitRight <= right) {
                    // page in range
                    val stick = subcompose(index) {
                        Box(modifier = Modifier.clipToBounds()) {
                            page()
                        }
                    }.map {
                        // Each page is measured with the pager's own constraints, so it fills the
                        // whole viewport.
                        it.measure(stateConstraints)
                    }

                    if (stick.isNotEmpty()) {
                        placeables.addAll(stick.map {
                            // The position is the page start minus the window start, so in that
                            // example page 1 lands at 540.
                            when (pagerOrientation) {
                                Orientation.Vertical -> IntOffset(
                                    x = 0,
                                    y = admitLeft - left
                                )
                                Orientation.Horizontal -> IntOffset(
                                    x = admitLeft - left,
                                    y = 0
                                )
                            } to it
                        })
                    }
                }
            }

            layout(stateConstraints.maxWidth, stateConstraints.maxHeight) {
                placeables.forEach {
                    it.second.place(it.first)
                }
            }
        }
    }
}
