/*
 * Private composable that renders a given string as plain Text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private val textItem: @Composable (String) -> Unit = {
    Text(text = it)
}
