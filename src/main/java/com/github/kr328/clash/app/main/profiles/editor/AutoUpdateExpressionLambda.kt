/*
 * Shows the auto-update expression label as Material 3 text, caching the string until T changes.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

/**
 * Takes no RowScope receiver, so any plain composable slot can hold it.
 */
val AutoUpdateExpressionLambda: @Composable () -> Unit = {
    val t = T
    val s = remember(t) { t.profiles_edit_profile_auto_update_expression() }
    androidx.compose.material3.Text(s)
}
