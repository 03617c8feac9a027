/*
 * Builds the app settings screen with two categories: an auto-start switch driven by
 * AutoStartState and a color-mode selector driven by the model's colorMode flow. Everything runs
 * inside with(model), so launch, toast, texts, store, colorMode and the title composables resolve
 * against the ViewModel. Neither control keeps its own value. Each shows what its flow emits, and
 * user input only writes back through setEnabled or propColorMode.put.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.context.LocalStarterContext
import com.github.kr328.clash.app.main.settings.preference.Category
import com.github.kr328.clash.app.main.settings.preference.Screen
import com.github.kr328.clash.app.main.settings.preference.Selector
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.pref.ColorMode
import com.github.kr328.clash.app.pref.propColorMode
import com.github.kr328.clash.app.shell.AutoStartState
import com.github.kr328.clash.app.text.LocalI18n
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import kotlinx.coroutines.launch

@Composable
fun AppProperties(model: ViewModel) {
    with(model) {
        Screen {
            Category(title = {
                AppNameText()
            }) {
                val starter = LocalStarterContext.current
                // Keyed on starter, so the same AutoStartState survives recomposition and is
                // rebuilt only when the starter context changes.
                val state = remember(starter) { AutoStartState(starter) }
                // Starts from false, so the switch reads as off until the first real value
                // arrives.
                val enabled by state.isEnabled.collectAsStateOnVisible(false)

                // The switch is disabled when state.isSupported is false. Its checked state comes
                // only from the flow, so a failed toggle leaves it showing the reported value.
                Switch(checked = enabled, onCheckedChange = { value ->
                    launch {
                        // Any exception from setEnabled becomes a snackbar. If the exception has
                        // no message, its toString text is used instead.
                        try {
                            state.setEnabled(value)
                        } catch (e: Exception) {
                            toast.showSnackbar(
                                texts.settings_app_app_auto_start_error(
                                    e.message ?: e.toString()
                                )
                            )
                        }
                    }
                }, title = {
                    AutoStartText()
                }, summary = {
                    if (enabled) {
                        val string = LocalI18n.current.impl
                        // The summary string is cached per i18n implementation and is re-read only
                        // when that object changes, such as on a language switch.
                        val summary = remember(string) {
                            string.settings_app_app_auto_start_summary_enabled()
                        }

                        Text(text = summary)
                    } else {
                        val string = LocalI18n.current.impl
                        val summary = remember(string) {
                            string.settings_app_app_auto_start_summary_disabled()
                        }

                        Text(text = summary)
                    }
                }, enabled = state.isSupported)
            }
            Category(title = {
                UiText()
            }) {
                // The local colorMode shadows the model's flow of the same name. Branches below
                // read this collected value.
                val colorMode by colorMode.collectAsStateOnVisible()

                // Picking an entry only writes to store. The displayed value changes once
                // colorMode emits again.
                Selector(cfg = colorMode, onSelected = { value ->
                    propColorMode.put(store, value)
                }, title = {
                    UiModeText()
                }, valueText = {
                    when (colorMode) {
                        // Each branch repeats the remember-per-language pattern to produce its own
                        // description.
                        ColorMode.FollowSystem -> {
                            val string = LocalI18n.current.impl
                            val autoMode = remember(string) {
                                string.settings_app_ui_ui_mode_auto_desc()
                            }

                            Text(text = autoMode)
                        }
                        ColorMode.Light -> {
                            val string = LocalI18n.current.impl
                            val lightMode = remember(string) {
                                string.settings_app_ui_ui_mode_light_desc()
                            }

                            Text(text = lightMode)
                        }
                        ColorMode.Dark -> {
                            val string = LocalI18n.current.impl
                            val darkMode = remember(string) {
                                string.settings_app_ui_ui_mode_dark_desc()
                            }

                            Text(text = darkMode)
                        }
                    }
                }, select = {
                    ColorModeItems(this)
                })
            }
        }
    }
}
