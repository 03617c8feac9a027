/*
 * Chooses an AppLayout from the window's current width and shows MainPage under it. It must run
 * inside BoxWithConstraints, recomputes the layout only when constraints change, and provides it
 * through LocalAppLayout to OverlaysHost and everything below before padding the page sideways.
 */
package com.github.kr328.clash.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.main.MainPage
import com.github.kr328.clash.app.window.layout.AppLayout
import com.github.kr328.clash.app.window.layout.LocalAppLayout
import com.github.kr328.clash.app.window.overlays.OverlaysHost

internal val mainPageForWidth: @Composable() (BoxWithConstraintsScope.() -> Unit) =
    {
        // Widest available layout whose minimum width fits, falling back to Small
        val layout = remember(constraints) {
            // Because the list is reversed, the last entry in available whose minWidth fits wins,
            // not the first.
            AppLayout.available.reversed().firstOrNull { maxWidth >= it.minWidth }
                ?: AppLayout.Small
        }

        CompositionLocalProvider(LocalAppLayout provides layout) {
            OverlaysHost {
                // Centers the page horizontally when the window is wider than the layout allows
                val padding = ((maxWidth - layout.maxWidth).coerceAtLeast(0.dp)) / 2

                // Example: a 1000dp window with a layout maxWidth of 840dp gives 80dp per side;
                // narrower windows get 0dp, never negative padding.
                Box(
                    modifier = Modifier.padding(
                        horizontal = padding,
                        vertical = 0.dp,
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    MainPage()
                }
            }
        }
    }
