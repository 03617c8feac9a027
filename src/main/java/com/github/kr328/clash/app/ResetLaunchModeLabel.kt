/*
 * Shows the localized reset-launch-mode text as a Text inside a row scope.
 */
package com.github.kr328.clash.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

/**
 * remember keyed on T avoids refetching the string on every recomposition.
 */
internal val resetLaunchModeLabel: @Composable RowScope.() -> Unit =
    {
        val t = T
        val label = remember(t) { t.startup_core_status_reset_launch_mode() }
        Text(label)
    }
