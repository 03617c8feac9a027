/*
 * Renders the title composable with LocalContentColor set to the theme's primary color, so content
 * inside that uses the default content color appears in primary.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

internal class ListenerStatusTitle(private val title:(@Composable () -> Unit)):(@Composable () -> Unit){
    @Composable
    override fun invoke() {
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primary) {
            title()
        }
    }
}
