/*
 * Stacks overlays above a block of main content. OverlaysHost keeps one OverlaysHostState, passes
 * it down through a static composition local, and lays out the content and the overlays the state
 * composes in one SubcomposeLayout. Overlay pushes itself onto the nearest host's state when it
 * enters composition, and asks the host to mark it removing when it leaves. Overlay therefore
 * works only when called inside an OverlaysHost.
 */
package com.github.kr328.clash.app.window.overlays

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.SubcomposeLayout
import com.github.kr328.clash.app.window.insets.acquireDrawingUnderInsets

/**
 * There is no default host, so reading this outside an OverlaysHost throws.
 */
private val LocalOverlaysHostsState = staticCompositionLocalOf<OverlaysHostState> {
    throw IllegalArgumentException("Stub!")
}

@Composable
fun OverlaysHost(block: @Composable () -> Unit) {
    // remember keeps one state across recompositions, so overlays that were already pushed are
    // kept.
    val state = remember { OverlaysHostState() }

    if (state.hasOverlay) {
        acquireDrawingUnderInsets()
    }

    CompositionLocalProvider(LocalOverlaysHostsState provides state) {
        // A new measure block each time this host recomposes, as it does when an overlay comes or
        // goes (hasOverlay reads the list): the block's own read of the list did not always have
        // the host measured again, and a new overlay then stayed unshown.
        SubcomposeLayout @DontMemoize { constraints ->
            val overlayConstraints = constraints.copy(minWidth = 0, minHeight = 0)

            // The minimums are dropped so content and overlays may measure smaller than the host.
            // The null slot id keeps the main content in one subcomposition.
            val mainContentPlaceable = subcompose(null) { block() }.map { it.measure(overlayConstraints) }
            val overlaysPlaceables = state.doCompose(this).map { it.measure(overlayConstraints) }

            // The host always takes the maximum size. Content is placed before overlays, so
            // overlays draw on top. Every child goes at (0, 0), so alignment and offset are not
            // applied here.
            layout(constraints.maxWidth, constraints.maxHeight) {
                mainContentPlaceable.forEach {
                    it.place(0, 0)
                }

                overlaysPlaceables.forEach {
                    it.place(0, 0)
                }
            }
        }
    }
}

@Composable
fun Overlay(
    onCloseRequest: () -> Unit,
    type: OverlayType = OverlayType.Surface,
    enter: EnterTransition = fadeIn() + expandIn(expandFrom = Alignment.TopCenter),
    exit: ExitTransition = fadeOut() + shrinkOut(shrinkTowards = Alignment.TopCenter),
    alignment: Alignment = Alignment.Center,
    offset: Offset = Offset.Zero,
    content: @Composable () -> Unit
) {
    val state = LocalOverlaysHostsState.current

    // The effect is keyed only on the host state, so the overlay is pushed once with the parameter
    // values from its first composition. Later changes to content or callbacks are not pushed
    // again.
    DisposableEffect(state) {
        val overlay = state.pushOverlay(onCloseRequest, type, enter, exit, alignment, offset, content)

        onDispose {
            // The overlay is handed back to the host to mark as removing, not dropped here.
            state.markOverlayRemoving(overlay)
        }
    }
}
