/*
 * Renders one stored entry as two stacked lines: the pair's first value as a small caption in the
 * primary color, above its second value in body text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun HttpSocks5UserItem(it: Pair<String, String>) {
    Column(verticalArrangement = Arrangement.Top) {
        Text(text = it.first,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodySmall)
        // For pairs committed by the editor, this second line is the password.
        Text(text = it.second,
            style = MaterialTheme.typography.bodyMedium)
    }
}
