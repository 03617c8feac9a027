/*
 * Shows the localized manage-providers action label as text in a button row.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.github.kr328.clash.app.text.t as i18n

internal object ManageProvidersLabel {

    @Composable
    operator fun invoke(scope: RowScope) {
        val t = i18n

        // Keyed on t, so the lookup reruns only when the translation object changes.
        val s = remember(t) { t.overview_statistics_actions_manage_providers() }

        Text(s)
    }
}
