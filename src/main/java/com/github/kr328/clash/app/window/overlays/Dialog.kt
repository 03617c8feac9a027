/*
 * Shows content in a floating card inside an Overlay, which receives onCloseRequest. The card is
 * 85% of either the available width or a fixed 450dp, and wraps its content in its own snackbar
 * host.
 */
package com.github.kr328.clash.app.window.overlays

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.UseInsets
import com.github.kr328.clash.app.window.layout.AppLayout
import com.github.kr328.clash.app.window.snackbar.BottomSnackbarHost

@Composable
fun Dialog(
    onCloseRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    Overlay(onCloseRequest = onCloseRequest) {
        BoxWithConstraints {
            // On layouts wider than Small, the width is capped at 450dp × 0.85 = 382.5dp.
            // Otherwise it follows the available width, so a 360dp-wide window gives 306dp.
            val width = if (maxWidth > AppLayout.Small.maxWidth) {
                450.dp * 0.85f
            } else {
                maxWidth * 0.85f
            }

            Surface(
                modifier = Modifier
                    .width(width)
                    .padding(LayoutInsets.current.asPaddingValues())
                    .padding(vertical = 15.dp),
                shape = MaterialTheme.shapes.medium,
                tonalElevation = 5.dp,
                shadowElevation = 5.dp
            ) {
                // The card has already padded itself by the window insets, so content gets zero
                // insets and does not apply them a second time.
                UseInsets(LayoutInsets.Zero) {
                    BottomSnackbarHost {
                        content()
                    }
                }
            }
        }
    }
}
