/*
 * Label for the launching switch, declared with a RowScope receiver so it can fill a row-scoped
 * content slot.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal val launchingSwitchLabel: @Composable RowScope.() -> Unit = {
    val t = T
    val s = remember(t) {
        // Cached by remember until t changes.
        t.settings_launching_switch()
    }

    Text(s)
}
