/*
 * A settings row edits a string in a dialog, driven by the single showDialog flag. Clicking the
 * row sets the flag, and the block below composes the dialog only while it is true. Inside,
 * keystrokes go to a local buffer, not to the caller. The OK button reads the validator on each
 * recomposition, so it is disabled while the text is invalid.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.component.PopupLayout
import com.github.kr328.clash.app.window.overlays.Dialog

/**
 * Preference row that opens a dialog to edit a string. The new text is passed to onValueChange only
 * on confirm, and only if the validator accepts it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenScope.TextField(
    value: String,
    onValueChange: (String) -> Unit,
    title: @Composable () -> Unit,
    summary: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    validator: (String) -> Boolean = { true },
    visualTransformation: VisualTransformation = VisualTransformation.None,
    tips: @Composable () -> Unit = {},
) {
    // Keying on value recreates the flag as false whenever value changes. After a confirm, the new
    // value closes the dialog even if the flag had not been reset. If value changes from outside
    // while the dialog is open, the dialog closes and unconfirmed edits are lost.
    var showDialog by remember(value) { mutableStateOf(false) }

    // The row stays in place whether or not the dialog is open. Its click only sets the flag read
    // below.
    Clickable(
        onClick = {
            showDialog = true
        },
        title = title,
        summary = summary,
        modifier = modifier,
        enabled = enabled
    )

    // While the flag is false, nothing of the dialog is composed.
    if ( showDialog ) {
        // Each way out, whether the close request, OK or Cancel, sets the flag back to false. OK
        // checks the validator again in its click handler before calling onValueChange.
        Dialog(
            onCloseRequest = {
                showDialog = false
            },
            content = {
                // Editing buffer, reset whenever the current value changes
                val valueHolder = remember(value) { mutableStateOf(value) }

                PopupLayout(
                    title = title,
                    confirmButton = {
                        TextButton(
                            onClick = {
                                if ( validator(valueHolder.value) )
                                    onValueChange(valueHolder.value)

                                showDialog = false
                            },
                            enabled = validator(valueHolder.value),
                            content = TextFieldSlots.okLabel,
                        )
                    },
                    dismissButton = {
                        TextButton(
                            onClick = {
                                showDialog = false
                            },
                            content = TextFieldSlots.cancelLabel,
                        )
                    }
                ) {
                    // The Column stacks the input field above the tips slot, inside fixed padding.
                    Column(modifier = Modifier.padding(vertical = 8.dp, horizontal = 15.dp)) {
                        // The named argument label exists only on the Material3 TextField, so this
                        // call resolves to that one and not back to this function.
                        TextField(
                            value = valueHolder.value,
                            onValueChange = { valueHolder.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = TextFieldSlots.valueLabel,
                            visualTransformation = visualTransformation
                        )
                        // Tips are shown in the small body style, and the default empty tips
                        // lambda draws nothing.
                        ProvideTextStyle(MaterialTheme.typography.bodySmall, tips)
                    }
                }
            }
        )
    }
}
