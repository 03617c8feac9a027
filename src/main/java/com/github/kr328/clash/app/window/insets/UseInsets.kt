/*
 * Supplies LayoutInsets to a subtree, either as a fixed value or derived from the insets already
 * in scope; readers outside any provider get Zero.
 */
package com.github.kr328.clash.app.window.insets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember

val LocalLayoutInsets = compositionLocalOf { LayoutInsets.Zero }

@Composable
fun UseInsets(insets: LayoutInsets, content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalLayoutInsets provides insets,
        content = content,
    )
}

@Composable
fun UseInsets(provider: (LayoutInsets) -> LayoutInsets, content: @Composable () -> Unit) {
    val insets = LocalLayoutInsets.current

    // The provider reruns only when the enclosing insets change; for example, { it.copy(top =
    // it.top + 8.dp) } under a 24.dp top gives children 32.dp.
    val insetsRemember = remember(insets) { provider(insets) }

    CompositionLocalProvider(
        LocalLayoutInsets provides insetsRemember,
        content = content,
    )
}
