/*
 * Gives a window one snackbar host state that its content can reach through a composition local.
 * Snackbars are drawn at the bottom centre, above the content.
 */
package com.github.kr328.clash.app.window.snackbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.github.kr328.clash.app.window.insets.LayoutInsets

/**
 * There is no real default, so reading this local outside any provider throws.
 */
val LocalSnackbarHost = staticCompositionLocalOf<SnackbarHostState> {
    throw IllegalArgumentException("Stub")
}

@Composable
fun BottomSnackbarHost(content: @Composable () -> Unit) {
    val state = remember { SnackbarHostState() }

    Box(Modifier) {
        CompositionLocalProvider(LocalSnackbarHost provides state) {
            content()
        }

        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(LayoutInsets.current.asPaddingValues()),
        ) {
            SnackbarHost(hostState = state)
        }
    }
}
