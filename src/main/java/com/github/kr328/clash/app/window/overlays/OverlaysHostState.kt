/*
 * Keeps an ordered, Compose-observed stack of overlays keyed by random UUIDs and turns each one
 * into a full-size subcomposed layer. pushOverlay adds an entry, markOverlayRemoving flags an
 * entry so its exit transition plays, and an effect inside doCompose deletes the entry once that
 * animation settles. doCompose is meant to run inside a SubcomposeLayout measure pass and returns
 * measurables in push order. Each layer paints a fading scrim for Surface overlays, calls
 * onCloseRequest on outside taps or back press, and places its content by alignment plus offset.
 */
package com.github.kr328.clash.app.window.overlays

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.github.kr328.clash.app.style.overlayOutboundBackground
import com.github.kr328.clash.app.window.navigation.OnBackPressedHandler
import java.util.UUID
import kotlin.math.roundToInt

internal class OverlaysHostState {
    /**
     * This is snapshot state, so adding or removing an entry recomposes readers such as doCompose
     * and hasOverlay. Entries stay here throughout their exit animation, and only the effect in
     * doCompose deletes them.
     */
    private val overlays = mutableStateListOf<Pair<UUID, OverlayState>>()

    val hasOverlay: Boolean
        get() = overlays.isNotEmpty()

    fun pushOverlay(
        onCloseRequest: () -> Unit,
        type: OverlayType,
        enter: EnterTransition,
        exit: ExitTransition,
        alignment: Alignment,
        offset: Offset,
        content: @Composable () -> Unit,
    ): UUID {
        // The UUID is both the handle returned to the caller and the subcompose slot id, so each
        // overlay keeps its own remembered transition state across recompositions.
        val uuid = UUID.randomUUID()

        overlays.add(
            uuid to OverlayState(
                onCloseRequest = onCloseRequest,
                type = type,
                enter = enter,
                exit = exit,
                alignment = alignment,
                offset = offset,
                content = content,
            )
        )

        return uuid
    }

    /**
     * An unknown or already-deleted id is ignored. The entry is only flagged here, not deleted, so
     * the exit transition can still play.
     */
    fun markOverlayRemoving(uuid: UUID) {
        overlays.firstOrNull { it.first == uuid }?.second?.setRemoving()
    }

    fun doCompose(scope: SubcomposeMeasureScope): List<Measurable> {
        return buildList {
            overlays.forEach { (uuid, item) ->
                addAll(
                    scope.subcompose(uuid) {
                        // The state starts hidden, so AnimatedVisibility plays the enter
                        // transition on first composition.
                        val status =
                            remember { MutableTransitionState(false) }

                        // Drop the overlay once its exit animation has finished
                        LaunchedEffect(status.isIdle, item.removing) {
                            status.targetState = !item.removing

                            if (status.isIdle && item.removing) {
                                overlays.removeIf { it.first == uuid }
                            }
                        }

                        val background = when (item.type) {
                            // The scrim follows targetState rather than the current visibility, so
                            // it starts fading out as soon as removal begins.
                            OverlayType.Surface -> animateColorAsState(if (status.targetState) overlayOutboundBackground else Color.Transparent).value
                            OverlayType.Popup -> Color.Transparent
                        }

                        Layout(
                            modifier = Modifier
                                .background(background, RectangleShape)
                                .pointerInput(item) {
                                    detectTapGestures { item.onCloseRequest() }
                                },
                            content = {
                                OnBackPressedHandler(item.onCloseRequest) {
                                    AnimatedVisibility(
                                        // Consume taps on the content so they don't close the overlay
                                        modifier = Modifier.pointerInput(Unit) {
                                            detectTapGestures { }
                                        },
                                        visibleState = status,
                                        enter = item.enter,
                                        exit = item.exit
                                    ) {
                                        item.content()
                                    }
                                }
                            },
                            measurePolicy = AlignedMeasurePolicy(item),
                        )
                    }
                )
            }
        }
    }

    /**
     * Sizes the layer to the full incoming maximum and places every child at one aligned point.
     */
    private class AlignedMeasurePolicy(private val item: OverlayState) : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            // Zeroing the minimums lets content be smaller than the layer so it can be aligned. A
            // full-size minimum would stretch it.
            val placeables = measurables.map { measurable ->
                measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
            }
            // The widest and tallest child set the size. With no children it is 0 by 0.
            val contentSize = (placeables.maxOfOrNull { it.width } ?: 0) to (placeables.maxOfOrNull { it.height } ?: 0)
            val parentSize = IntSize(constraints.maxWidth, constraints.maxHeight)

            // For example, Center alignment with 100x50 content in a 1000x800 space gives
            // (450,375). An offset of (10.4,-3.6) rounds to (10,-4), giving (460,371).
            val position = item.alignment.align(
                size = IntSize(contentSize.first, contentSize.second),
                space = parentSize,
                layoutDirection = layoutDirection,
            ) + IntOffset(item.offset.x.roundToInt(), item.offset.y.roundToInt())

            // The layer fills the maximum constraints, so the scrim and the tap-to-close area
            // cover the whole host.
            return layout(constraints.maxWidth, constraints.maxHeight) {
                placeables.forEach { placeable ->
                    placeable.place(position)
                }
            }
        }
    }
}
