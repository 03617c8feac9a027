/*
 * Pointer-input helper that calls the setter with false on every tap, whatever the tap position.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectHideOnTap(setVisible: (Boolean) -> Unit) {
    detectTapGestures { setVisible(false) }
}
