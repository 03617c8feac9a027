/*
 * Fills a selector with one item per ColorMode from propColorMode.values, each labeled with its
 * localized name.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.main.settings.preference.SelectorScope
import com.github.kr328.clash.app.pref.ColorMode
import com.github.kr328.clash.app.pref.propColorMode
import com.github.kr328.clash.app.text.t

@Composable
fun ColorModeItems(scope: SelectorScope<ColorMode>) {
     // Items appear in the order of propColorMode.values, and each item's value is the ColorMode
     // it stands for.
     for (c in propColorMode.values) {
          scope.Item(value = c) {
                // Each branch caches its own label with remember keyed on t, so the label is
                // rebuilt only when t changes.
                when (c) {
                     ColorMode.FollowSystem -> Text(remember(t) { t.settings_app_ui_ui_mode_auto_name() })
                     ColorMode.Light -> Text(remember(t) { t.settings_app_ui_ui_mode_light_name() })
                     ColorMode.Dark -> Text(remember(t) { t.settings_app_ui_ui_mode_dark_name() })
                }
          }
     }
}
