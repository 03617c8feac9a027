/*
 * Shows a popup that opens a file in the system's external handler and displays the file's path,
 * with buttons that depend on whether the file is writable. The open button and the first entry
 * both send requests through a conflated channel, which a LaunchedEffect drains on the IO
 * dispatcher. The caller decides what commit and cancel mean; this composable only forwards them.
 */
package com.github.kr328.clash.app.shell

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Launch
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.component.LabeledIconButton
import com.github.kr328.clash.app.component.PopupLayout
import com.github.kr328.clash.app.context.LocalWindowContext
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.util.annotatedStringFormatter
import com.github.kr328.clash.compat.ShellCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import java.nio.file.Path

@Composable
fun ViewerOverlay(
    onCancel: () -> Unit,
    onCommit: () -> Unit,
    path: Path,
    writable: Boolean,
) {
    // Writable mode offers commit and cancel, while read-only mode has a single OK that acts as
    // cancel.
    PopupLayout(
        title = {
            val text = if (writable) T.components_file_editor_edit_file() else T.components_file_editor_view_file()

            Text(text)
        },
        confirmButton = {
            TextButton(
                onClick = {
                    if (writable) {
                        onCommit()
                    } else {
                        onCancel()
                    }
                }
            ) {
                val text = if (writable) T.components_file_editor_commit() else T.components_file_editor_ok()

                Text(text)
            }
        },
        dismissButton = {
            if (writable) {
                TextButton(onClick = onCancel) {
                    Text(T.components_file_editor_cancel())
                }
            }
        }
    ) {
        // CONFLATED holds at most one pending request, so rapid clicks during a launch collapse
        // into one more launch; remember keeps one channel across recompositions.
        val channel = remember { Channel<Unit>(Channel.CONFLATED) }
        val window = LocalWindowContext.current

        // Opens the file once on entry, then again on every button press
        LaunchedEffect(path, window) {
            channel.send(Unit)
            withContext(Dispatchers.IO) {
                // The channel is never closed, so the loop ends only when the effect is cancelled;
                // a change in path or window restarts it with a fresh initial request.
                for (request in channel) {
                    if (ShellCompat.isSupported) {
                        ShellCompat.runLaunchFile(window, path)
                    }
                }
            }
        }

        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
            LabeledIconButton(
                onClick = {
                    channel.trySend(Unit)
                },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .defaultMinSize(
                        minWidth = 100.dp,
                    ),
                icon = {
                    Icon(Icons.Filled.Launch, contentDescription = null)
                },
                label = {
                    Text(T.components_file_editor_open())
                },
            )
            Spacer(modifier = Modifier.height(5.dp))

            val tips = AnnotatedString(
                path.toString(),
                spanStyle = SpanStyle(
                    color = MaterialTheme.colorScheme.primary,
                )
            ).let {
                val formatter = annotatedStringFormatter
                // The path is passed as a styled argument so it keeps the primary color inside the
                // translated sentence.
                val text = T.components_file_editor_path_tips(formatter, it) as AnnotatedString

                text
            }

            Text(
                text = tips,
                modifier = Modifier.animateContentSize(),
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
