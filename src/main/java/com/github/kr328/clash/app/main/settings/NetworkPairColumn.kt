/*
 * Displays a string pair as two stacked lines. The first element appears as a small label in the
 * theme's primary color, with the second below it in default style.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun NetworkPairColumn(item: Pair<String, String>) {
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        Text(item.first, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
        Text(item.second)
    }
}
