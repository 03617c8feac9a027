/*
 * Shows the same cancel label as AutoUpdateCancelLambda, as Material 3 text for slots that expect
 * RowScope content.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

/**
 * Keyed on t, so the label is recomputed only after T changes.
 */
val BasicCancelLambda: @Composable RowScope.() -> Unit = {
    val t = T
    val s = remember(t) { t.profiles_edit_profile_cancel() }
    androidx.compose.material3.Text(s)
}
