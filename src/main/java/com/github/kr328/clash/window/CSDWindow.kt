/*
 * Hosts an undecorated desktop window whose frame is drawn in Compose. The native handle is made
 * borderless and given pixel sizes for the resize edges and title bar, while the AWT minimum size
 * and background follow the current density and theme. Escape presses go to onBackPressed, and the
 * window is registered with the holder while it is in composition. Caller content runs inside
 * insets that keep it clear of the edges and title bar, with the native handle provided through
 * LocalWindowContext, and a CSDTitleBar is stacked above it.
 */
package com.github.kr328.clash.window

import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowState
import com.github.kr328.clash.app.context.LocalWindowContext
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.UseInsets
import com.github.kr328.clash.compat.WindowCompat
import java.awt.Dimension

/**
 * Width of the resize band around the window; it is converted to pixels for the window context and
 * also reused as the content insets.
 */
private val EdgeInsets = 5.dp

private val TitleBarHeight = 40.dp

@Composable
fun CSDWindow(
    onCloseRequest: () -> Unit,
    onBackPressed: () -> Unit,
    state: WindowState,
    holder: WindowHolder,
    title: String,
    icon: Painter,
    minSize: DpSize,
    showBackButton: Boolean,
    content: @Composable FrameWindowScope.() -> Unit
) {
    Window(
        onCloseRequest = onCloseRequest,
        state = state,
        undecorated = true,
        title = title,
        icon = icon,
        onKeyEvent = { event ->
            return@Window when (event.key) {
                // Escape is consumed on both key down and key up, so neither event reaches other
                // handlers, but only key down calls onBackPressed, so one press goes back once.
                Key.Escape -> {
                    if (event.type == KeyEventType.KeyDown) onBackPressed()

                    true
                }
                else -> false
            }
        }
    ) {
        // Keyed on window, so the borderless call runs once per AWT window, and the returned
        // context is reused for frame sizing and by the title bar.
        val windowContext = remember(window) {
            WindowCompat.setBorderless(window.windowHandle)
        }

        val density = LocalDensity.current

        remember(window, density) {
            // Dp values are truncated to whole pixels: at density 1.5, EdgeInsets of 5.dp is 7.5
            // px and becomes 7, and TitleBarHeight of 40.dp becomes 60.
            with(density) {
                window.minimumSize = Dimension(
                    minSize.width.toPx().toInt(),
                    minSize.height.toPx().toInt(),
                )

                windowContext.setFrameSize(
                    WindowCompat.WindowFrame.EDGE_INSETS,
                    EdgeInsets.toPx().toInt()
                )

                windowContext.setFrameSize(
                    WindowCompat.WindowFrame.TITLE_BAR,
                    TitleBarHeight.toPx().toInt()
                )
            }
        }

        val bgColor = MaterialTheme.colorScheme.background

        remember(window, bgColor) {
            // Compose color channels are floats from 0 to 1, which is the range the float
            // constructor of java.awt.Color takes.
            window.background = java.awt.Color(bgColor.red, bgColor.green, bgColor.blue, bgColor.alpha)
        }

        DisposableEffect(holder) {
            holder.setPrimaryWindow(window)

            onDispose {
                holder.setPrimaryWindow(null)
            }
        }

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.onBackground,
        ) {
            Box(modifier = Modifier) {
                // Content is laid out below the custom title bar and inside the resize edges
                val layoutInsets = remember {
                    LayoutInsets(EdgeInsets, max(TitleBarHeight, EdgeInsets), EdgeInsets, EdgeInsets)
                }

                UseInsets(layoutInsets) {
                    CompositionLocalProvider(LocalWindowContext provides window.windowHandle) {
                        content()
                    }
                }

                // Declared after the content inside the Box, so it is drawn on top of it;
                // minimizing goes through the window state rather than the AWT window.
                CSDTitleBar(onBackPressed, onCloseRequest, { state.isMinimized = true }, showBackButton, windowContext, TitleBarHeight)
            }
        }
    }
}
