/*
 * Shows the localized app name as a label; remember keyed on t rebuilds the string only when t
 * changes.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.t

@Composable
fun AppNameText() {
     Text(remember(t) { t.settings_app_app_name() })
}
