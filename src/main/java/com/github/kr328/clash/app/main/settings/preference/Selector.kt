/*
 * A preference row that, when clicked, opens a popup of enum choices anchored just below itself.
 * Two remembered states drive it: a show flag, and a window offset that is recomputed each time
 * the row is laid out. The caller's select block runs inside a SelectorScope that receives the
 * same show flag, so choosing an item both reports the value and closes the popup.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection

import com.github.kr328.clash.app.window.overlays.Popup

@Composable
fun <T : Enum<T>> ScreenScope.Selector(
    cfg: T,
    onSelected: (T) -> Unit,
    title: @Composable () -> Unit,
    valueText: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    select: @Composable SelectorScope<T>.() -> Unit,
) {
    // This flag is shared with SelectorScope so that an item click can dismiss the popup.
    val showSelector = remember { mutableStateOf(false) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val density = LocalDensity.current
    val direction = LocalLayoutDirection.current

    Clickable(
        onClick = { showSelector.value = true },
        title = title,
        summary = valueText,
        // Anchor the popup below the preference, aligned with its left content padding
        modifier = modifier.onGloballyPositioned {
            // For example, if the row's bottom-left corner is at (0, 300) px and the left padding
            // is 16dp at density 2, the popup is placed at (32, 300).
            offset.value = it.boundsInWindow().bottomLeft +
                    Offset(with(density) { preferencePadding.calculateLeftPadding(direction).toPx() }, 0f)
        },
        enabled = enabled
    )
    // The popup is composed only while the flag is true, and a close request from the popup resets
    // it.
    if (showSelector.value) {
        Popup(
            onCloseRequest = { showSelector.value = false },
            position = offset.value,
        ) {
            // IntrinsicSize.Max sizes the column to its widest item, so each fillMaxWidth item
            // spans that same width.
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
                verticalArrangement = Arrangement.Top
            ) {
                // A new scope is built on every recomposition with the current cfg, so the
                // highlight tracks the latest value.
                SelectorScope(showSelector, cfg, onSelected).select()
            }
        }
    }
}
