/*
 * Shows content in an Overlay as a sheet that adapts to the current AppLayout. On Small it is
 * full-screen with square edges; otherwise it is a full-height, 450dp-wide card with rounded
 * corners. The modifier and the insets passed down to content are picked as one pair, so each
 * layout applies the window insets once.
 */
package com.github.kr328.clash.app.window.overlays

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.UseInsets
import com.github.kr328.clash.app.window.layout.AppLayout
import com.github.kr328.clash.app.window.layout.LocalAppLayout
import com.github.kr328.clash.app.window.snackbar.BottomSnackbarHost

@Composable
fun LargeDialog(
    onCloseRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    Overlay(onCloseRequest = onCloseRequest) {
        val layout = LocalAppLayout.current
        // On Small, the surface fills the screen and content receives the current insets to handle
        // itself. Otherwise, the card pads by the insets plus 15dp on every side, and content gets
        // Zero.
        val modifierAndInsets = if (layout == AppLayout.Small)
            Modifier
                .fillMaxSize() to LayoutInsets.current
        else
            Modifier
                .fillMaxHeight()
                .width(450.dp)
                .padding(LayoutInsets.current.asPaddingValues())
                .padding(15.dp) to LayoutInsets.Zero

        // Only the floating card gets rounded corners; the full-screen sheet keeps square edges so
        // it meets the window borders.
        val shape = if (layout == AppLayout.Small) {
            RectangleShape
        } else {
            MaterialTheme.shapes.medium
        }

        Surface(
            modifier = modifierAndInsets.first,
            shape = shape,
            shadowElevation = 2.dp
        ) {
            // These are the insets chosen above alongside the modifier, so content only pads when
            // the surface itself did not.
            UseInsets(modifierAndInsets.second) {
                BottomSnackbarHost {
                    content()
                }
            }
        }
    }
}
