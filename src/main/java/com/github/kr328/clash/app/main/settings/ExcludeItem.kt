/*
 * Renders one exclude entry as a plain Text; the object is itself a composable function taking
 * that string.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ExcludeItem : @Composable (String) -> Unit {
    @Composable
    override fun invoke(value: String) {
        Text(text = value)
    }
}
