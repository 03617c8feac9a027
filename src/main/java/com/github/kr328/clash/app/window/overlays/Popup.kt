/*
 * Shows caller content in a small elevated surface inside a popup-type Overlay at the given offset
 * and alignment. It clears layout insets for the content and passes the caller's snackbar host
 * into it.
 */
package com.github.kr328.clash.app.window.overlays

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.UseInsets
import com.github.kr328.clash.app.window.snackbar.LocalSnackbarHost

@Composable
fun Popup(
    onCloseRequest: () -> Unit,
    position: Offset,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable () -> Unit,
) {
    // Read here, outside Overlay, so that the same host state can be provided again to the popup
    // content below.
    val snackbarState = LocalSnackbarHost.current

    Overlay(onCloseRequest, type = OverlayType.Popup, alignment = alignment, offset = position) {
        Surface(
            shape = MaterialTheme.shapes.small,
            tonalElevation = 2.dp,
            shadowElevation = 2.dp,
        ) {
            // Zero insets stop the popup content from padding itself for insets that only apply to
            // the window.
            UseInsets(LayoutInsets.Zero) {
                CompositionLocalProvider(LocalSnackbarHost provides snackbarState) {
                    content()
                }
            }
        }
    }
}
