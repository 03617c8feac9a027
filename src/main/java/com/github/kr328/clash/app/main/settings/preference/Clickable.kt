/*
 * Wraps Preference with a clickable modifier so the whole row acts as a button that runs onClick.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

@Composable
fun ScreenScope.Clickable(
    onClick: () -> Unit,
    title: @Composable () -> Unit,
    summary: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // enabled goes both to clickable, which ignores taps when false, and to Preference; clickable
    // is appended after the caller's modifier.
    Preference(
        title = title,
        summary = summary,
        modifier = modifier.clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        enabled = enabled
    )
}
