/*
 * Holds per-edge padding amounts in Dp, reads the ones in scope through LocalLayoutInsets, and
 * turns them into Compose padding values.
 */
package com.github.kr328.clash.app.window.insets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class LayoutInsets(
    val start: Dp,
    val top: Dp,
    val end: Dp,
    val bottom: Dp,
) {
    companion object {
        @get:Composable
        val current: LayoutInsets
            get() = LocalLayoutInsets.current

        val Zero = LayoutInsets(0.dp, 0.dp, 0.dp, 0.dp)
    }

    @Composable
    fun asPaddingValues(): PaddingValues {
        // Keyed on this, so an equal insets value (data-class equality on all four edges) reuses
        // the same PaddingValues across recompositions.
        return remember(this) { PaddingValues(start, top, end, bottom) }
    }
}
