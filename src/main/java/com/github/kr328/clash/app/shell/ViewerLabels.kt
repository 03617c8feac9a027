/*
 * Holds shared composable slots for the file viewer's cancel and open controls; each reads the
 * current T text set and keeps the looked-up string until T changes.
 */
package com.github.kr328.clash.app.shell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

/**
 * Its RowScope receiver lets it fill button content slots such as TextButton's.
 */
val cancelLabel: @Composable RowScope.() -> Unit = {
    val t = T
    Text(remember(t) { t.components_file_editor_cancel() })
}

val openIcon: @Composable () -> Unit = {
    val t = T
    Icon(imageVector = Icons.Outlined.FileOpen, contentDescription = remember(t) { t.components_file_editor_open() })
}

val openLabel: @Composable () -> Unit = {
    val t = T
    Text(remember(t) { t.components_file_editor_open() })
}
