package com.github.kr328.clash.app.context

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The native handle of the window the content is in. Reading this without an enclosing provider
 * throws, so callers must supply the window first.
 */
val LocalWindowContext = staticCompositionLocalOf<Long> {
    throw IllegalArgumentException("Stub!")
}
