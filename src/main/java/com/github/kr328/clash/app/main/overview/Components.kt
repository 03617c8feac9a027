/*
 * Wraps caller content in padded blocks with the theme's medium shape for the overview screen.
 * FilledBlock and OutlineBlock stretch to full width and clip first; they differ only in using a
 * fill or a 1dp primaryContainer border. SurfaceBlock hands shape and elevation to a Material
 * Surface and does not force full width.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Block with a primaryContainer background and onPrimaryContainer content.
 */
@Composable
fun FilledBlock(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 24.dp,
    verticalPadding: Dp = 18.dp,
    content: @Composable () -> Unit,
) {
    // Clip comes before background so the fill follows the rounded corners. Padding comes last so
    // it insets the content rather than shrinking the coloured area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.primaryContainer)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
    ) {
        // Text and icons inside default to onPrimaryContainer, so they stay readable against the
        // fill.
        CompositionLocalProvider(
            LocalContentColor provides MaterialTheme.colorScheme.onPrimaryContainer,
            content = content
        )
    }
}

/**
 * Block with an outlined border and no background.
 */
@Composable
fun OutlineBlock(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 24.dp,
    verticalPadding: Dp = 18.dp,
    content: @Composable () -> Unit,
) {
    // The border uses the clip's shape so the outline matches the corners. Padding after it keeps
    // content inside the line.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.primaryContainer,
                shape = MaterialTheme.shapes.medium,
            )
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
    ) {
        // Passes the inherited content colour through unchanged, since there is no fill to
        // contrast with.
        CompositionLocalProvider(
            LocalContentColor provides LocalContentColor.current,
            content = content
        )
    }
}

/**
 * Renders [content] inside a `Surface` composable with the given
 * [tonalElevation] and [shadowElevation].
 */
@Composable
fun SurfaceBlock(
    tonalElevation: Dp,
    shadowElevation: Dp,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 24.dp,
    verticalPadding: Dp = 18.dp,
    content: @Composable () -> Unit,
) {
    // The caller's modifier goes straight to Surface, so the width is left to the caller.
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        tonalElevation = tonalElevation,
        shadowElevation = shadowElevation,
    ) {
        // Padding sits on an inner Box so the Surface's colour and shadow also cover the padded
        // area.
        Box(
            modifier = Modifier.padding(
                horizontal = horizontalPadding,
                vertical = verticalPadding
            )
        ) {
            content()
        }
    }
}
