/*
 * Shows the profile editor's cancel label as Material 3 text, and fits slots that expect RowScope
 * content.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

/**
 * The string is looked up once and reused until T changes, because remember is keyed on it.
 */
val AutoUpdateCancelLambda: @Composable RowScope.() -> Unit = {
    val t = T
    val s = remember(t) { t.profiles_edit_profile_cancel() }
    androidx.compose.material3.Text(s)
}
