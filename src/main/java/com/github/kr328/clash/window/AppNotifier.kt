/*
 * Puts the app in the system tray where the desktop supports one: clicking the icon opens the
 * window, and the menu offers hide or show according to windowOpen, then exit. The Boolean result
 * tells the caller whether a tray icon exists.
 */
package com.github.kr328.clash.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toPainter
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Tray
import androidx.compose.ui.window.isTraySupported
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.env.defaultAppIcon

/**
 * The tray icon with show / hide / exit, where the desktop has a tray. Returns whether it shows.
 */
@Composable
fun ApplicationScope.AppNotifier(
    onExitRequested: () -> Unit,
    onOpenRequested: () -> Unit,
    onHideRequested: () -> Unit,
    windowOpen: Boolean,
): Boolean {
    if (!isTraySupported) {
        return false
    }

    // remember keeps one painter across recompositions instead of converting the icon each time.
    Tray(
        icon = remember { defaultAppIcon.toPainter() },
        tooltip = T.app_name(),
        onAction = onOpenRequested,
        menu = {
            if (windowOpen) {
                Item(T.notifier_items_hide_app(), onClick = onHideRequested)
            } else {
                Item(T.notifier_items_show_app(), onClick = onOpenRequested)
            }

            Item(T.notifier_items_close_app(), onClick = onExitRequested)
        }
    )

    return true
}
