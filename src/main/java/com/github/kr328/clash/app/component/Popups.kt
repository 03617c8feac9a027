package com.github.kr328.clash.app.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.window.overlays.Dialog

@Composable
fun ProgressPopup(
    onDismiss: (() -> Unit)? = null,
    title: @Composable () -> Unit,
    message: (@Composable () -> Unit)? = null,
    progress: @Composable () -> Unit = progressIndicator,
) {
    // The progress popup can't be dismissed from outside; only the cancel button closes it.
    Dialog({}) {
        PopupLayout(
            title = title,
            dismissButton = {
                if (onDismiss != null) {
                    // With onDismiss null no button is drawn, so nothing in this popup can close
                    // it; it stays until the caller stops showing it.
                    TextButton(onClick = onDismiss, content = cancelText)
                }
            },
            content = {
                Column(
                    modifier = Modifier.padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.Top,
                ) {
                    progress()

                    if (message != null) {
                        // The gap exists only when there is a message, so a bare progress
                        // indicator gets no trailing space.
                        Spacer(modifier = Modifier.height(4.dp))

                        // Message content inherits bodyMedium unless it sets its own style.
                        ProvideTextStyle(value = MaterialTheme.typography.bodyMedium) {
                            message()
                        }
                    }
                }
            },
        )
    }
}

@Composable
fun ErrorPopup(
    onDismiss: () -> Unit,
    message: @Composable () -> Unit
) {
    // Outside dismissal and the OK button both call onDismiss, so the caller handles a single
    // close path.
    Dialog(onDismiss) {
        PopupLayout(
            title = errorText,
            confirmButton = {
                TextButton(onClick = onDismiss, content = okText)
            },
            content = {
                ProvideTextStyle(value = MaterialTheme.typography.bodyMedium) {
                    message()
                }
            },
        )
    }
}

@Composable
fun BugReportPopup(onCloseRequest: () -> Unit) {
    Dialog(onCloseRequest, content = popupLayoutContent)
}
