/*
 * Adds a help category to a settings screen whose single clickable entry sets a remembered flag;
 * while the flag is true the bug-report popup shows, and its dismiss callback clears it.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.component.BugReportPopup
import com.github.kr328.clash.app.main.settings.preference.Category
import com.github.kr328.clash.app.main.settings.preference.Clickable
import com.github.kr328.clash.app.main.settings.preference.ScreenScope

object HelpComposables {
    val helpSection: @Composable ScreenScope.() -> Unit = {
        val showBugReport = remember { mutableStateOf(false) }

        if (showBugReport.value) {
            // Remembered state survives recomposition but resets once this section leaves
            // composition.
            BugReportPopup({ showBugReport.value = false })
        }

        Category({ HelpToolsText() }) {
            Clickable(
                { showBugReport.value = true },
                { BugReportTitleText() },
                { BugReportSummaryText() },
            )
        }
    }
}
