package com.github.kr328.clash.app.context

import android.app.Activity
import androidx.compose.runtime.staticCompositionLocalOf

data class WindowContext(
    val instance: Activity
)

/**
 * Reading this without an enclosing provider throws, so callers must supply the Activity first.
 */
val LocalWindowContext = staticCompositionLocalOf<WindowContext> {
    throw IllegalArgumentException("Stub!")
}
