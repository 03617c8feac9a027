package com.github.kr328.clash.app.window.insets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf

val LocalInsetsController = staticCompositionLocalOf { InsetsController() }

@Composable
fun acquireDrawingUnderInsets() {
    val controller = LocalInsetsController.current

    // Hold the drawing-under-insets request for as long as this composable stays in composition.
    DisposableEffect(controller) {
        // Keyed on the controller, so if a different one is provided, the old token is released
        // before a new one is acquired.
        val token = controller.acquireDrawingUnderInsets()
        onDispose {
            controller.releaseDrawingUnderInsets(token)
        }
    }
}
