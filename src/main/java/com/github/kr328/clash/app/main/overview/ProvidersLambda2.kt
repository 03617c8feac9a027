/*
 * Shows the localized title of the providers section as text.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.github.kr328.clash.app.text.t as i18n

internal object ProvidersLambda2 {

    @Composable
    operator fun invoke() {
        val t = i18n

        // Cached by remember until t changes.
        Text(remember(t) { t.overview_statistics_providers_title() })
    }
}
