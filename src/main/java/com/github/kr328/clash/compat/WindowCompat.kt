package com.github.kr328.clash.compat

/**
 * Client-side decorations: a borderless window whose frame parts (resize edges, title band, the
 * button rectangles) are hit-tested natively. Linux has no such hook here, so the system-decorated
 * window is used there.
 */
object WindowCompat {
    enum class WindowFrame {
        EDGE_INSETS, TITLE_BAR
    }

    enum class WindowControl {
        BACK_BUTTON, MINIMIZE_BUTTON, CLOSE_BUTTON
    }

    interface Context {
        fun setFrameSize(frame: WindowFrame, size: Int)
        fun setControlPosition(type: WindowControl, left: Int, top: Int, right: Int, bottom: Int)
    }

    fun isSupported(): Boolean = false

    fun setBorderless(windowHandle: Long): Context {
        throw UnsupportedOperationException("Client-side decorations are not supported")
    }
}
