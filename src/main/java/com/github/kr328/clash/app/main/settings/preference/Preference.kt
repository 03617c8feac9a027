/*
 * Draws one settings row: a title-over-summary text block that fills the width, followed by an
 * optional trailing slot, all inset by two stacked paddings. The enabled flag changes only the
 * content color, which animates between the inherited color and a 37% alpha copy of it.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The title and summary slots are required; the tail defaults to an empty lambda, which leaves a
 * row of text only.
 */
@Composable
fun PreferenceScope.Preference(
    title: @Composable () -> Unit,
    summary: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tail: @Composable () -> Unit = {}
) {
    // The caller's modifier runs first, so its effects sit outside the padding. The two paddings
    // add up: if each were 16dp, the content would be inset by 32dp.
    val contentMod = modifier
        .fillMaxWidth()
        .padding(contentPadding)
        .padding(preferencePadding)
    // Disabled preferences fade their content color
    CompositionLocalProvider(
        LocalContentColor provides animateColorAsState(if (enabled) LocalContentColor.current else LocalContentColor.current.copy(
            0.37f
        )).value
    ) {
        Row(
            modifier = contentMod,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text block all the width the tail leaves over. The 60dp minimum
            // keeps short rows the same height, and the centered arrangement keeps a single line
            // in the middle of that height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .defaultMinSize(minHeight = 60.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                ProvideTextStyle(MaterialTheme.typography.bodyMedium) {
                    title()
                }
                // This gap stays even when summary emits nothing.
                Spacer(modifier = Modifier.height(2.dp))
                ProvideTextStyle(MaterialTheme.typography.bodySmall) {
                    summary()
                }
            }
            // The box sizes itself to the tail, and the row centers it vertically against the text
            // block.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
            ) {
                tail()
            }
        }
    }
}
