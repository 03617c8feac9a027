/*
 * Builds a preference row with a Material 3 switch at its end. Tapping either the row or the
 * switch reports the new checked state through the same onCheckedChange.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Holds no state: checked comes from the caller, and the switch keeps its shown value until the
 * caller recomposes with a new one.
 */
@Composable
fun ScreenScope.Switch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    title: @Composable () -> Unit,
    summary: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The whole row toggles from the current value; the click lambda is remembered per
    // onCheckedChange and checked pair.
    Preference(
        title = title,
        summary = summary,
        modifier = modifier.clickable(
            enabled = enabled,
            role = Role.Button,
            onClick = remember(onCheckedChange, checked) { { onCheckedChange(!checked) } }
        ),
        enabled = enabled,
        tail = {
            Row(
                verticalAlignment = Alignment.Top,
            ){
                // Keeps a 5 dp gap between the row's text and the switch.
                Spacer(
                    modifier = Modifier.width(5.dp)
                )

                // Qualified so it resolves to the Material 3 switch rather than to this extension
                // of the same name.
                androidx.compose.material3.Switch(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    enabled = enabled,
                )
            }
        }
    )
}
