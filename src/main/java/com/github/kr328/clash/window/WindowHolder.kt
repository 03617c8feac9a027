package com.github.kr328.clash.window

import androidx.compose.ui.awt.ComposeWindow

/**
 * Holds the main window while it is shown, so that a message from another start can raise it.
 */
class WindowHolder {
    var primaryWindow: ComposeWindow? = null
        private set

    fun setPrimaryWindow(window: ComposeWindow?) {
        primaryWindow = window
    }
}
