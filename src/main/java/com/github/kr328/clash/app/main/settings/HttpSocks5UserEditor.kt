/*
 * Provides an inline editor row with username and password fields plus a confirm button. Both
 * fields keep their text in local remembered state, and only a confirm with both fields filled
 * passes the entry on to the list scope.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

@Composable
fun HttpSocks5UserEditor(scope: UniqueListScope) {
    // State stays across recompositions and starts empty, so both fields show the error state on
    // first display.
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fields each take weight 1f, so they split the width left after the spacer and the
        // icon button equally.
        OutlinedTextField(modifier = Modifier.weight(1f),
            value = username.value,
            onValueChange = { username.value = it },
            isError = username.value.isBlank())
        Spacer(modifier = Modifier.width(2.dp))
        OutlinedTextField(modifier = Modifier.weight(1f),
            value = password.value,
            onValueChange = { password.value = it },
            isError = password.value.isBlank())
        IconButton(onClick = {
            if (username.value.isBlank() || password.value.isBlank()) return@IconButton
            scope.commit(username.value to password.value)
        }, content = { HttpSocks5UserDoneIcon() })
    }
}
