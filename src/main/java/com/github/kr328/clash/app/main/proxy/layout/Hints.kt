/*
 * Measures a sample header and a sample item before composing the real content, so that content
 * can size itself from pixel dimensions. Padding is converted to pixels, the remaining width is
 * split into columns, and the results are passed to content as LayoutHints.
 */
package com.github.kr328.clash.app.main.proxy.layout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

@Composable
fun MeasuredLayoutHints(
    modifier: Modifier = Modifier,
    itemMinWidth: Dp = 150.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    header: @Composable () -> Unit,
    item: @Composable () -> Unit,
    content: @Composable (hints: LayoutHints) -> Unit
) = SubcomposeLayout(
    modifier = modifier
) { constraints ->
    val contentRect = IntRect(
        left = (contentPadding.calculateLeftPadding(layoutDirection) * density).value.toInt(),
        top = (contentPadding.calculateTopPadding() * density).value.toInt(),
        right = (contentPadding.calculateRightPadding(layoutDirection) * density).value.toInt(),
        bottom = (contentPadding.calculateBottomPadding() * density).value.toInt(),
    )
    // Only the horizontal padding is taken off the maximum width; for example, 1080px with no
    // padding, density 3 and itemMinWidth 150dp gives 1080 / 450 = 2.4, which truncates to 2
    // cells.
    val width = constraints.maxWidth - contentRect.left - contentRect.right
    // Number of item columns that fit the available width, at least one
    val cells = ((width / (itemMinWidth * density).value).toInt()).coerceAtLeast(1)
    val headerSize = measureIntrinsicSize(
        MeasureType.Header,
        Constraints(
            maxWidth = width
        ),
        header
    )
    // Each item is measured against one column's share of the width, 540px in the example above,
    // so its height reflects wrapping at that width.
    val itemSize = measureIntrinsicSize(
        MeasureType.Item,
        Constraints(
            maxWidth = width / cells
        ),
        item
    )
    val hints = LayoutHints(
        cells = cells,
        headerSize = headerSize,
        itemSize = itemSize,
        contentPadding = contentRect,
    )
    // Content is measured with the unpadded incoming constraints; it sees the padding only through
    // hints.
    val placeable = subcompose(null) { content(hints) }
        .map { it.measure(constraints) }

    layout(
        width = placeable.maxOfOrNull { it.width } ?: 0,
        height = placeable.maxOfOrNull { it.height } ?: 0,
    ) {
        placeable.forEach { it.place(0, 0) }
    }
}

/**
 * Returns the largest width and height among the subcomposed children, or zero for each when the
 * slot emits nothing.
 */
private fun SubcomposeMeasureScope.measureIntrinsicSize(
    type: MeasureType,
    constraints: Constraints,
    content: @Composable () -> Unit
): IntSize {
    val placeables = subcompose(type, content)
        .map { it.measure(constraints) }

    return IntSize(
        width = placeables.maxOfOrNull { it.width } ?: 0,
        height = placeables.maxOfOrNull { it.height } ?: 0
    )
}
