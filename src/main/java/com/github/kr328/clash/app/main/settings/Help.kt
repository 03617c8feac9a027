/*
 * Renders a Screen whose content HelpComposables.helpSection builds from the Screen block's
 * receiver.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.Screen

@Composable
fun HelpProperties() {
    Screen {
        HelpComposables.helpSection(this)
    }
}
