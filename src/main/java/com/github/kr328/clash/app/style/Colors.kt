/*
 * Holds shared colour values: Material 3's stock light and dark schemes, each built once at load,
 * and black at 32 percent opacity.
 */
package com.github.kr328.clash.app.style

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

val defaultLightColors: ColorScheme = lightColorScheme()

val defaultDarkColors: ColorScheme = darkColorScheme()

/**
 * The dim behind Surface overlays.
 */
val overlayOutboundBackground: Color = Color.Black.copy(alpha = 0.32f)
