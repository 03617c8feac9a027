/*
 * Delegates entirely to HelpProperties, so both show the same help screen.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable

@Composable
fun SettingsHelp() {
    HelpProperties()
}
