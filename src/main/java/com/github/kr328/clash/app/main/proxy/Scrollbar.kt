/*
 * Draws a draggable vertical scrollbar thumb inside a track that fills the incoming maximum
 * constraints. The thumb's size reflects the track height relative to maxOffset, and its position
 * reflects offset. The measure pass writes the thumb rectangle and the pixel-to-offset scale into
 * shared state. The pointer handler reads that state, so a drag is only accepted after at least
 * one layout. The thumb colour animates between idle and dragging.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

@Composable
fun Scrollbar(
    offset: Float,
    setOffset: (Float) -> Unit,
    maxOffset: Float,
    modifier: Modifier = Modifier,
    idleColor: Color = MaterialTheme.colorScheme.primaryContainer,
    draggingColor: Color = MaterialTheme.colorScheme.primary,
    minHeight: Dp = 80.dp,
    shape: Shape = MaterialTheme.shapes.small,
) {
    // Set during measure and read by the gesture handler to check whether a press lands on the
    // thumb; it starts empty, so no drag is accepted before the first layout.
    val sliderRect = remember { mutableStateOf(IntRect.Zero) }
    // The pointerInput block is keyed on Unit and never restarts, so without these wrappers the
    // gesture coroutine would keep the first offset and callback it saw.
    val currentOffset = rememberUpdatedState(newValue = offset)
    val currentSetOffset = rememberUpdatedState(newValue = setOffset)
    // True only while a drag that began on the thumb is active; it drives the colour and gates
    // offset updates.
    val dragging = remember { mutableStateOf(false) }
    val scrollScale = remember { mutableStateOf(0f) }
    val color by animateColorAsState(if (dragging.value) draggingColor else idleColor)

    Layout(
        modifier = modifier.pointerInput(key1 = Unit) {
            // These live in the gesture coroutine, so they persist across successive drags.
            var beginOffset = 0f
            var draggedOffset = 0f

            // A drag that starts off the thumb still accumulates draggedOffset, but dragging stays
            // false, so setOffset is never called; the next drag that starts on the thumb resets
            // it.
            detectVerticalDragGestures(
                onDragStart = {
                    if (sliderRect.value.contains(IntOffset(it.x.toInt(), it.y.toInt()))) {
                        // Each drag event sets an absolute offset: the offset at press time plus
                        // the total drag so far times the scale.
                        beginOffset = currentOffset.value
                        draggedOffset = 0F
                        dragging.value = true
                    }
                },
                onDragEnd = {
                    dragging.value = false
                },
                onDragCancel = {
                    dragging.value = false
                },
                onVerticalDrag = { _, drag ->
                    draggedOffset += drag

                    if (dragging.value)
                        currentSetOffset.value(
                            beginOffset + draggedOffset * scrollScale.value
                        )
                }
            )
        },
        content = {
            Box(
                modifier = Modifier
                    .clip(shape)
                    .background(color, RectangleShape)
            )
        },
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // Thumb height is proportional to visible fraction: with a 1000 px track and
                // maxOffset 4000, this gives 250 px, then it is clamped to at least minHeight and
                // at most the track height.
                val height =
                    (constraints.maxHeight / maxOffset * constraints.maxHeight).toInt().let {
                        if (it < minHeight.roundToPx()) minHeight.roundToPx() else it
                    }.let {
                        if (it > constraints.maxHeight) constraints.maxHeight else it
                    }

                // The offset maps onto the free travel: offset 2000 of 4000 with a 250 px thumb
                // gives 0.5 × 750 = 375 px.
                val y = (offset / maxOffset * (constraints.maxHeight - height)).toInt()

                sliderRect.value = IntRect(
                    IntOffset(0, y),
                    IntSize(constraints.maxWidth, height)
                )
                // Converts dragged pixels into offset units, so moving the thumb across its free
                // travel covers the whole maxOffset. In the example, 4000 / 750 ≈ 5.33, so a 75 px
                // drag moves the offset by about 400. A thumb that fills the track has no travel
                // and moves nothing.
                scrollScale.value = if (constraints.maxHeight > height) maxOffset / (constraints.maxHeight - height) else 0f

                // Each child is measured to exactly the track width and the thumb height.
                val placeables = measurables.map {
                    it.measure(
                        Constraints(
                            constraints.maxWidth, constraints.maxWidth,
                            height,
                            height,
                        )
                    )
                }

                // The layout takes the whole track, so touches anywhere on it reach the gesture
                // detector; children are drawn at y.
                return layout(constraints.maxWidth, constraints.maxHeight) {
                    placeables.forEach {
                        it.place(0, y)
                    }
                }
            }
        }
    )
}
