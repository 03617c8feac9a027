/*
 * Shows the OK label as Material 3 text, with a RowScope receiver for slots that expect row
 * content.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

/**
 * Keyed on t, so the cached label is refreshed whenever T changes.
 */
val ProvidersOkLambda: @Composable RowScope.() -> Unit = {
    val t = T
    val s = remember(t) { t.profiles_edit_profile_ok() }
    androidx.compose.material3.Text(s)
}
