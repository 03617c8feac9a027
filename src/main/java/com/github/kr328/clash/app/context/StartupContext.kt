package com.github.kr328.clash.app.context

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Defaults to null, so readers must handle having no Context when no provider supplies one.
 */
val LocalStarterContext = staticCompositionLocalOf<Context?> { null }
