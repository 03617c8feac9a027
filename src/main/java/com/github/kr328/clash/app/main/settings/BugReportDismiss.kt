/*
 * A reusable no-argument callback that hides the bug report by setting the shared showBugReport
 * state to false.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.MutableState

class BugReportDismiss(private val showBugReport: MutableState<Boolean>) : () -> Unit {
     override fun invoke() {
          showBugReport.value = false
     }
}
