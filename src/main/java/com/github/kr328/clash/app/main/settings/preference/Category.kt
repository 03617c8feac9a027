/*
 * Renders a titled group of preferences inside a ScreenScope. The title is styled as a
 * primary-colored labelMedium heading, and the caller's block is composed below it in the same
 * scope.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ScreenScope.Category(
    title: @Composable () -> Unit,
    block: @Composable ScreenScope.() -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.padding(bottom = 12.dp)
    ) {
        // The scope's contentPadding and then preferencePadding are stacked onto the title only;
        // the items composed by block get neither padding from this Box.
        Box(modifier = Modifier.padding(this@Category.contentPadding).padding(preferencePadding)) {
            ProvideTextStyle(value = MaterialTheme.typography.labelMedium) {
                CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primary) {
                    title()
                }
            }
        }

        // The block receives the same ScreenScope, so items inside a category compose as they
        // would outside one.
        block(this@Category)
    }
}
