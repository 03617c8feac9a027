package com.github.kr328.clash.app.window.layout

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The page layouts by window width: Small has a bottom bar, Medium and Large a side rail. A page
 * wider than its layout's maxWidth is centred.
 */
enum class AppLayout(val minWidth: Dp, val maxWidth: Dp) {
    Small(0.dp, 600.dp),
    Medium(600.dp, 840.dp),
    Large(840.dp, 1280.dp);

    companion object {
        /**
         * Narrowest first.
         */
        val available: List<AppLayout> = entries
    }
}

val LocalAppLayout = compositionLocalOf { AppLayout.Small }
