/*
 * Lays out a vertically scrolled list of proxy groups, each a header over a grid of proxy items,
 * and composes only the headers and items that intersect the viewport. Groups are stacked top to
 * bottom in content coordinates from each holder's current height. Each visible element is
 * measured and then placed relative to the viewport top. The shared ProxyListLayoutState supplies
 * the scroll offset and receives back the scroll limit and the first visible group on every layout
 * pass.
 */
package com.github.kr328.clash.app.main.proxy.layout

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel

@Composable
internal fun ProxyListLayout(
    state: ProxyListLayoutState,
    holders: List<LayoutHolder>,
    hints: LayoutHints,
    header: @Composable (DataViewModel.Group) -> Unit,
    item: @Composable (DataViewModel.Group, DataViewModel.Proxy) -> Unit
) {
    SubcomposeLayout(
        modifier = Modifier.scrollable(state, Orientation.Vertical),
    ) { constraints ->
        val totalHeight = holders.sumOf { it.height.coerceAtLeast(0) }
        val internalHeight = hints.contentPadding.top + totalHeight + hints.contentPadding.bottom
        // Scroll range is how far padded content exceeds the viewport: padding 16 and 16 with 1000
        // of groups in a 600 viewport gives 432, and shorter content gives 0.
        val scrollHeight = (internalHeight - constraints.maxHeight).coerceAtLeast(0)

        // Written on each pass, so the limit follows changes in holder heights and viewport size.
        state.maxOffset = scrollHeight.toFloat()

        val internalPaddings = hints.contentPadding.copy(
            bottom = hints.contentPadding.bottom + hints.contentPadding.top + totalHeight,
        )

        // Viewport in content coordinates, with its top at the scroll offset; subtracting its
        // top-left turns content positions into on-screen offsets.
        val screenRect = IntRect(
            offset = IntOffset(0, state.offset.toInt()),
            size = IntSize(constraints.maxWidth, constraints.maxHeight)
        )
        // The viewport minus the padding, used only to pick the first visible group.
        val contentRect = IntRect(
            left = screenRect.left + hints.contentPadding.left,
            top = screenRect.top + hints.contentPadding.top,
            right = screenRect.right - hints.contentPadding.right,
            bottom = screenRect.bottom - hints.contentPadding.bottom,
        )

        var firstVisible: Pair<Int, ElementType>? = null
        // Only the top-left of these paddings is read, so stacking starts at the left and top
        // padding.
        var groupPosition = internalPaddings.topLeft

        val placeables = buildList {
            for ((holderIndex, holder) in holders.withIndex()) {
                // Groups starting below the screen are not laid out
                if (groupPosition.y > screenRect.bottom) {
                    break
                }

                // A negative height hides the group, and it is skipped before groupPosition
                // advances, so it takes no space.
                if ( holder.height < 0 ) {
                    continue
                }

                val groupRect = IntRect(
                    offset = groupPosition,
                    size = IntSize(contentRect.width, holder.height),
                )
                // Advancing before the overlap test lets groups above the viewport still push
                // later groups down.
                groupPosition = IntOffset(groupPosition.x, groupPosition.y + groupRect.height)

                if (!screenRect.overlaps(groupRect)) {
                    continue
                }
                
                val headerRect = IntRect(groupRect.topLeft, hints.headerSize)
                
                if ( headerRect.overlaps( screenRect ) ) {
                    // Slot keys are unique per group header, so each header keeps its own
                    // composition across passes.
                    val headerPlaceables =
                        subcompose(Pair(ElementType.Header, holderIndex)) { header(holder.group) }
                            .map {
                                it.measure(Constraints(
                                    maxWidth = headerRect.width,
                                    maxHeight = headerRect.height
                                ))
                            }
    
                    add(headerPlaceables to IntOffset(headerRect.topLeft.x - screenRect.topLeft.x, headerRect.topLeft.y - screenRect.topLeft.y))
                }

                val groupContentRect = groupRect.copy(top = groupRect.top + hints.headerSize.height)

                // Fades items while a group is shorter than its full height: full 500 with header
                // 100 and current height 300 gives 200 / 400 = 0.5.
                val alpha = (groupContentRect.height / (holder.calculateHeight(hints, visible = true) - headerRect.height).toFloat()).coerceIn(0f, 1f)
                
                val displayRect = screenRect.intersect(groupContentRect)

                val cells = hints.cells
                val itemSize = hints.itemSize

                // Floor division gives the first row reaching into the viewport, for example 130 /
                // 50 = row 2.
                val startY = (displayRect.top - groupContentRect.top) / itemSize.height
                val endY =
                    (displayRect.bottom - groupContentRect.top).let {
                        val height = itemSize.height

                        val result = it / height

                        // Round up to include a partially visible row
                        if (result * height != it)
                            result + 1
                        else
                            result
                    }

                // Rows past the last proxy are cut off by break@rows, which also ends a partly
                // filled last row.
                rows@ for (y in startY until endY) {
                    for (x in 0 until cells) {
                        val proxyIndex = y * cells + x
                        val proxy = holder.group.proxies.getOrNull(proxyIndex)
                            ?: break@rows

                        val itemPlaceRect = groupContentRect.copy(
                            left = groupContentRect.left + itemSize.width * x,
                            top = groupContentRect.top + itemSize.height * y,
                            right = groupContentRect.left + itemSize.width * (x + 1),
                            bottom = groupContentRect.top + itemSize.height * (y + 1),
                        )

                        val itemPlaceables =
                            subcompose(Triple(ElementType.Item, holderIndex, proxyIndex)) {
                                // The alpha is applied on a wrapper, so item content needs no
                                // knowledge of the fade.
                                Box(modifier = Modifier.alpha(alpha)) {
                                item(holder.group, proxy)
                                }
                            }
                                .map {
                                    it.measure(Constraints(
                                        maxWidth = itemPlaceRect.width,
                                        maxHeight = itemPlaceRect.height
                                    ))
                                }

                        // The offset is the cell's content position minus the viewport top-left,
                        // so the item lands where its cell is on screen.
                        add(itemPlaceables to IntOffset(itemPlaceRect.topLeft.x - screenRect.topLeft.x, itemPlaceRect.topLeft.y - screenRect.topLeft.y))
                    }
                }

                // The first group overlapping the padded area wins, reported as Header if its
                // header is still in that area, else Item.
                if ( firstVisible == null && groupRect.overlaps( contentRect ) ) {
                    firstVisible =
                        if (headerRect.overlaps(contentRect)) {
                            Pair(holderIndex, ElementType.Header)
                        } else {
                            Pair(holderIndex, ElementType.Item)
                        }
                }
            }
        }

        state.firstVisibleGroup = firstVisible

        // The layout always fills the maximum constraints, and each placeable is drawn at the
        // offset stored with it.
        layout(constraints.maxWidth, constraints.maxHeight) {
            for ((elements, offset) in placeables) {
                for (placeable in elements) {
                    placeable.place(offset)
                }
            }
        }
    }
}
