/*
 * Shows the given tip string as text, and a null string becomes empty text.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class StatusTipText(private val s: String?) {

    @Composable
    operator fun invoke() {
        Text(text = s ?: "")
    }
}
