/*
 * Shows the localized listen-at field label of the listeners section as text.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.github.kr328.clash.app.text.t as i18n

internal object ListenersLambda14 {

    @Composable
    operator fun invoke() {
        // Looked up again on each recomposition.
        Text(i18n.overview_listeners_fields_listen_at())
    }
}
