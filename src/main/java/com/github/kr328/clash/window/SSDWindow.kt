/*
 * Wraps a Compose desktop Window so that Escape acts as a back action. The AWT window gets a pixel
 * minimum size and the theme's background colour. A WindowHolder tracks the window while it is
 * composed. Content is drawn in a full-size themed Surface that exposes the window's native handle
 * through LocalWindowContext.
 */
package com.github.kr328.clash.window

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowState

import com.github.kr328.clash.app.context.LocalWindowContext

import java.awt.Dimension

@Composable
fun SSDWindow(
    onCloseRequest: () -> Unit,
    onBackPressed: () -> Unit,
    state: WindowState,
    holder: WindowHolder,
    title: String,
    icon: Painter?,
    minSize: DpSize,
    content: @Composable FrameWindowScope.() -> Unit
) {
    // Remembered per onBackPressed, so the handler is rebuilt only when that callback changes.
    val onKeyEvent: (KeyEvent) -> Boolean = remember(onBackPressed) {
        {
            if ( it.key == Key.Escape ) {
                if (it.type == KeyEventType.KeyDown) onBackPressed()
                // Escape is consumed on both KeyDown and KeyUp, but only KeyDown triggers back, so
                // one press fires once.
                true
            } else {
                false
            }
        }
    }

    Window(
        onCloseRequest = onCloseRequest,
        state = state,
        title = title,
        icon = icon,
        onKeyEvent = onKeyEvent
    ) {
        val density = LocalDensity.current

        // minSize is in dp but AWT needs pixels, so it is converted with the current density; for
        // example, 400.dp at density 2 gives 800 px. This is redone when the window or density
        // changes.
        remember(window, density) {
            window.minimumSize = with(density) {
                Dimension(minSize.width.toPx().toInt(), minSize.height.toPx().toInt())
            }
        }

        val backgroundColor = MaterialTheme.colorScheme.background
        // Compose colour channels are floats in 0..1, which the float java.awt.Color constructor
        // accepts; this is reapplied whenever the theme background changes.
        remember(window, backgroundColor) {
            window.background = java.awt.Color(
                backgroundColor.red,
                backgroundColor.green,
                backgroundColor.blue,
                backgroundColor.alpha
            )
        }

        // Sets the holder's primary window while composed and clears it on disposal, so the holder
        // does not keep a disposed window; this re-runs if the holder changes.
        DisposableEffect(holder) {
            holder.setPrimaryWindow(window)

            onDispose {
                holder.setPrimaryWindow(null)
            }
        }

        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, contentColor = MaterialTheme.colorScheme.onBackground) {
            CompositionLocalProvider(LocalWindowContext provides window.windowHandle) {
                content()
            }
        }
    }
}
