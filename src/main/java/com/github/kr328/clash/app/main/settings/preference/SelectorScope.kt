/*
 * Builds the rows of the selector popup. Each Item compares its own enum value with the current
 * one to pick highlight colours. On click, it passes the value to the callback and clears the
 * shared show flag, which closes the popup.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

class SelectorScope<T : Enum<T>>(
    private val showSelector: MutableState<Boolean>,
    private val value: T,
    private val setValue: (T) -> Unit
) {
    @Composable
    fun Item(value: T, label: @Composable () -> Unit) {
        // The parameter shadows the property, so this.value is the current selection and value is
        // this row's own.
        val (background, foreground) = if (value == this.value) {
            MaterialTheme.colorScheme.let { it.primary to it.onPrimary }
        } else {
            Color.Transparent to LocalContentColor.current
        }

        Box(
            modifier = Modifier
                .background(animateColorAsState(background).value, RectangleShape)
                .fillMaxWidth()
                .clickable {
                    // The callback runs first, then the flag is cleared, which removes the Popup
                    // in Selector.
                    setValue(value)
                    showSelector.value = false
                }
                .padding(horizontal = 24.dp, vertical = 15.dp)
        ) {
            // Providing the foreground through LocalContentColor lets the label draw in onPrimary
            // on the highlighted row without setting any colour itself.
            CompositionLocalProvider(LocalContentColor provides foreground) {
                label()
            }
        }
    }
}
