/*
 * Lays out a dialog body as a column padded 20dp on all sides. Both buttons default to empty
 * lambdas, so a caller that passes only a title and content gets an empty button row.
 */
package com.github.kr328.clash.app.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The body of a dialog: a title, the content and a row with the dismiss and confirm buttons.
 */
@Composable
fun PopupLayout(
    title: @Composable () -> Unit,
    dismissButton: @Composable () -> Unit = {},
    confirmButton: @Composable () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    Column(modifier = Modifier.padding(20.dp)) {
        ProvideTextStyle(MaterialTheme.typography.titleLarge, title)

        // The 12dp vertical padding separates the content from the title above it and the buttons
        // below it.
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), content = content)

        // spacedBy with Alignment.End packs the buttons to the right with 8dp between them;
        // dismiss is placed first, so confirm ends up rightmost.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
            dismissButton()
            confirmButton()
        }
    }
}
