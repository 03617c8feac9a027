/*
 * Shows the localized boost field label of the listeners section as text.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.github.kr328.clash.app.text.t as i18n

internal object ListenersLambda7 {

    @Composable
    operator fun invoke() {
        val t = i18n

        // Cached by remember until t changes.
        Text(remember(t) { t.overview_listeners_fields_boost() })
    }
}
