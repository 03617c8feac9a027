package com.github.kr328.clash.app.context

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * How the program is started again, for start at login: its id, the command and its arguments.
 */
data class StarterContext(
    val applicationId: String,
    val starter: String,
    val starterArguments: List<String>,
)

/**
 * Defaults to null, so readers must handle having no Context when no provider supplies one.
 */
val LocalStarterContext = staticCompositionLocalOf<StarterContext?> { null }
