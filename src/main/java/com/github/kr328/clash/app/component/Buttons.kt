/*
 * A Compose button that stacks an icon above a label inside a clickable, padded area with a
 * rounded border. The border color animates when it changes, so toggling selected fades between
 * primaryContainer and transparent. The content color is provided through LocalContentColor, which
 * lets the icon and label pick it up.
 */
package com.github.kr328.clash.app.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PanoramaFishEye
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LabeledIconButton(
    onClick: () -> Unit,
    selected: Boolean = false,
    modifier: Modifier = Modifier,
    contentColor: Color = MaterialTheme.colorScheme.primary,
    borderColor: Color =
        if (selected) MaterialTheme.colorScheme.primaryContainer
        else Color.Transparent,
    icon: @Composable () -> Unit = {
        Icon(Icons.Default.PanoramaFishEye, contentDescription = null)
    },
    label: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        // The built-in styling comes first and the caller's modifier is appended last via then, so
        // it applies inside the 20dp padding; this local name shadows the parameter.
        val modifier = Modifier
            .composed {
                // composed gives a composition scope, so animateColorAsState can remember its
                // animation for each use of this modifier.
                val borderColor by animateColorAsState(borderColor)

                border(
                    width = 1.dp,
                    color = borderColor,
                    shape = MaterialTheme.shapes.medium
                )
            }
            .clip(MaterialTheme.shapes.medium)
            .clickable(onClick = onClick)
            .padding(20.dp)
            .then(modifier)

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = modifier
        ) {
            icon()

            Spacer(modifier = Modifier.height(10.dp))

            label()
        }
    }
}
