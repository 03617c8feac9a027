package com.github.kr328.clash.app.window.insets

import androidx.compose.runtime.mutableStateListOf

/**
 * Counts the requests to draw content under the insets (the title bar), each held by a token.
 */
class InsetsController {
    private val tokens = mutableStateListOf<Any>()

    val hasDrawingUnderInsets: Boolean
        get() = tokens.isNotEmpty()

    fun acquireDrawingUnderInsets(): Any {
        return Any().also { tokens.add(it) }
    }

    fun releaseDrawingUnderInsets(token: Any) {
        tokens.remove(token)
    }
}
