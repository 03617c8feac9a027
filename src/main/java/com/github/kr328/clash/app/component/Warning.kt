/*
 * Draws a warning banner: a row with small rounded corners, filled with the secondary color and
 * padded, holding caller content centered vertically, which inherits the onSecondary content color
 * and bodyMedium text style.
 */
package com.github.kr328.clash.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun Warning(
    modifier: Modifier = Modifier,
    message: @Composable () -> Unit,
) {
    // Clip comes before background so the fill follows the rounded shape, and padding comes after
    // so the padded area is filled too.
    Row(
        modifier = modifier
            .clip(MaterialTheme.shapes.extraSmall)
            .background(MaterialTheme.colorScheme.secondary)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompositionLocalProvider(
            LocalContentColor provides MaterialTheme.colorScheme.onSecondary
        ) {
            ProvideTextStyle(value = MaterialTheme.typography.bodyMedium) {
                // Message runs inside both providers, so its text takes these defaults unless it
                // sets its own.
                message()
            }
        }
    }
}
