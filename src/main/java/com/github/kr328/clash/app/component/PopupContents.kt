/*
 * Builds the bug-report popup from reusable composable lambdas. popupLayoutContent puts titleText
 * and bugReportContent into PopupLayout. bugReportContent offers two buttons that call
 * BugReporter.dumpAndSave with encryption on or off. Each button launches a coroutine that sets a
 * shared saving flag, which shows a ProgressPopup until the dump ends. Failures show a snackbar
 * and are logged as warnings.
 */
package com.github.kr328.clash.app.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.github.kr328.clash.app.context.LocalWindowContext
import com.github.kr328.clash.app.shell.BugReporter
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.window.snackbar.LocalSnackbarHost
import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.launch

/**
 * The string lookup is remembered per T value, so it is redone only when T changes; the RowScope
 * receiver lets it be passed as a button's content.
 */
val cancelText: @Composable RowScope.() -> Unit = @Composable {
    val t = T
    Text(
        remember(t) {
            t.components_popups_cancel()
        }
    )
}

val errorText: @Composable () -> Unit = @Composable {
    val t = T
    Text(
        remember(t) {
            t.components_popups_error()
        }
    )
}

val okText: @Composable RowScope.() -> Unit = @Composable {
    val t = T
    Text(
        remember(t) {
            t.components_popups_ok()
        }
    )
}

val titleText: @Composable () -> Unit = @Composable {
    val t = T
    Text(
        remember(t) {
            t.components_bug_report_title()
        }
    )
}

val savingText: @Composable () -> Unit = @Composable {
    val t = T
    Text(
        remember(t) {
            t.components_bug_report_saving()
        }
    )
}

/**
 * Has no progress value, so the bar is indeterminate; it spans the full width while a report is
 * saved.
 */
val progressIndicator: @Composable () -> Unit = @Composable {
    LinearProgressIndicator(
        modifier = Modifier.fillMaxWidth()
    )
}

val createText: @Composable RowScope.() -> Unit = @Composable {
    val t = T
    Text(
        remember(t) {
            t.components_bug_report_create()
        }
    )
}

val createWithoutEncryptText: @Composable RowScope.() -> Unit = @Composable {
    val t = T
    Text(
        remember(t) {
            t.components_bug_report_create_without_encrypt()
        }
    )
}

val bugReportContent: @Composable BoxScope.() -> Unit = @Composable {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val context = LocalWindowContext.current
        // Kept across recompositions and rebuilt only if the window context changes.
        val reporter = remember(context) {
            BugReporter(context)
        }
        val scope = rememberCoroutineScope()
        val host = LocalSnackbarHost.current
        // Shared by both buttons; while true, the progress popup is composed above them.
        val saving = remember { mutableStateOf(false) }

        if (saving.value) {
            ProgressPopup(
                title = savingText,
                progress = progressIndicator
            )
        }

        Button(
            onClick = {
                scope.launch {
                    // Set before the suspend call so the popup covers the whole dump; both
                    // branches reset it, so the popup closes on success or failure.
                    saving.value = true
                    try {
                        reporter.dumpAndSave(encrypt = true)
                        saving.value = false
                    } catch (e: Exception) {
                        saving.value = false
                        // Falls back to the exception itself when it has no message.
                        host.showSnackbar("Create failed: ${e.message ?: e}")
                        // The trailing block passes this attempt's encrypt flag, true here, so
                        // failures from the two buttons can be told apart.
                        Logger.warn("BugReport", "Create failed", e) {
                            value(true, "encrypt")
                        }
                    }
                }
            },
            content = createText
        )
        TextButton(
            onClick = {
                scope.launch {
                    // Same flow as the encrypted button; it differs only in encrypt = false and
                    // the logged flag.
                    saving.value = true
                    try {
                        reporter.dumpAndSave(encrypt = false)
                        saving.value = false
                    } catch (e: Exception) {
                        saving.value = false
                        host.showSnackbar("Create failed: ${e.message ?: e}")
                        Logger.warn("BugReport", "Create failed", e) {
                            value(false, "encrypt")
                        }
                    }
                }
            },
            content = createWithoutEncryptText
        )
    }
}

/**
 * Top-level content for the whole popup, pairing the bug report title with the button column.
 */
val popupLayoutContent: @Composable () -> Unit = @Composable {
    PopupLayout(
        title = titleText,
        content = bugReportContent
    )
}
