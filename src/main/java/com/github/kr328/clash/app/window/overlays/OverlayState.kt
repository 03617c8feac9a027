/*
 * Holds what one overlay needs to be shown: its close callback, type, enter and exit transitions,
 * placement and content. It also holds a removing flag that can only be set once, and never
 * cleared.
 */
package com.github.kr328.clash.app.window.overlays

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset

internal class OverlayState(
    val onCloseRequest: () -> Unit,
    val type: OverlayType,
    val enter: EnterTransition,
    val exit: ExitTransition,
    val alignment: Alignment,
    val offset: Offset,
    val content: @Composable () -> Unit,
) {
    /**
     * Backed by mutableStateOf, so composables that read it recompose when it flips; the private
     * setter leaves setRemoving as the only writer.
     */
    var removing by mutableStateOf(false)
        private set

    fun setRemoving() {
        this.removing = true
    }
}
