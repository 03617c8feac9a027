/*
 * Exposes the settings page body as a composable lambda that renders SettingsBody.
 */
package com.github.kr328.clash.app.main

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.SettingsBody

internal object SettingsPageContent {
    val content: @Composable () -> Unit = {
        SettingsBody()
    }
}
