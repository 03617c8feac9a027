/*
 * Builds the application's top-level desktop window. It reads the stored color mode preference and
 * resolves it to the light or dark Material colors, following the system scheme when the mode asks
 * for it. Inside that theme it hosts App in a client-side-decorated window when WindowCompat
 * reports support, otherwise in a system-decorated one. Both variants get the same state, holder,
 * callbacks, localized title, icon and minimum size.
 */
package com.github.kr328.clash

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asComposeImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowState

import com.github.kr328.clash.app.pref.ColorMode
import com.github.kr328.clash.app.pref.asStateFlow
import com.github.kr328.clash.app.pref.propColorMode
import com.github.kr328.clash.app.style.defaultDarkColors
import com.github.kr328.clash.app.style.defaultLightColors
import com.github.kr328.clash.app.App
import com.github.kr328.clash.app.text.LocalI18nComposable
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.compat.WindowCompat
import com.github.kr328.clash.env.SystemColorScheme
import com.github.kr328.clash.env.defaultAppIcon
import com.github.kr328.clash.pref.Store
import com.github.kr328.clash.window.CSDWindow
import com.github.kr328.clash.window.SSDWindow
import com.github.kr328.clash.window.WindowHolder

import org.jetbrains.skiko.toBitmap

/**
 * Shared lower bound of 300 by 400 dp, passed as minSize to both window variants.
 */
internal val WindowMinimumSize = DpSize(300.dp, 400.dp)

@Composable
fun AppWindow(
    state: WindowState,
    onCloseRequest: () -> Unit,
    onBackPressed: () -> Unit,
    holder: WindowHolder,
    showBackButton: Boolean
) {
    // remember keeps one preference flow across recompositions instead of building a new one each
    // time, and collecting it as state recomposes the theme when the mode changes.
    val colorMode = remember { propColorMode.asStateFlow(Store) }.collectAsStateOnVisible()

    val colors = when (colorMode.value) {
        // The system scheme is collected only in FollowSystem mode, so an explicit Light or Dark
        // choice ignores system changes.
        ColorMode.FollowSystem -> when (SystemColorScheme.current.collectAsStateOnVisible().value) {
            SystemColorScheme.Light -> defaultLightColors
            SystemColorScheme.Dark -> defaultDarkColors
        }
        ColorMode.Light -> defaultLightColors
        ColorMode.Dark -> defaultDarkColors
    }

    MaterialTheme(colors) {
        // Client-side decorations where supported, otherwise system decorations
        if (WindowCompat.isSupported()) {
            // Only this variant receives showBackButton.
            CSDWindow(
                onCloseRequest = onCloseRequest,
                onBackPressed = onBackPressed,
                state = state,
                holder = holder,
                title = LocalI18nComposable.current.app_name(),
                icon = remember { BitmapPainter(defaultAppIcon.toBitmap().asComposeImageBitmap()) },
                minSize = WindowMinimumSize,
                showBackButton = showBackButton,
            ) {
                App()
            }
        } else {
            SSDWindow(
                onCloseRequest = onCloseRequest,
                onBackPressed = onBackPressed,
                state = state,
                holder = holder,
                title = LocalI18nComposable.current.app_name(),
                icon = remember { BitmapPainter(defaultAppIcon.toBitmap().asComposeImageBitmap()) },
                minSize = WindowMinimumSize,
            ) {
                App()
            }
        }
    }
}
