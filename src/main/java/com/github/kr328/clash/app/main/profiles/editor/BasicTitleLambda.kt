/*
 * Shows the profile editor title as Material 3 text, and reads the string again only when T
 * changes.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

val BasicTitleLambda: @Composable () -> Unit = {
    val t = T
    val s = remember(t) { t.profiles_edit_profile_title() }
    androidx.compose.material3.Text(s)
}
