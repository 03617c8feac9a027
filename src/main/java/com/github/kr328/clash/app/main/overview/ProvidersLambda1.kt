/*
 * Draws the outlined Update icon, with the localized provider-update string as its content
 * description.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Update
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.github.kr328.clash.app.text.t as i18n

internal object ProvidersLambda1 {

    @Composable
    operator fun invoke() {
        val icon = Icons.Outlined.Update

        val t = i18n

        // Cached by remember until t changes, so the description is not looked up on every
        // recomposition.
        val s = remember(t) { t.overview_statistics_providers_update() }

        Icon(icon, s)
    }
}
