package com.github.kr328.clash.app.main.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.context.localStarterContext
import com.github.kr328.clash.app.main.settings.preference.Category
import com.github.kr328.clash.app.main.settings.preference.Screen
import com.github.kr328.clash.app.main.settings.preference.Selector
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.pref.ColorMode
import com.github.kr328.clash.app.pref.propColorMode
import com.github.kr328.clash.app.shell.AutoStartState
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import kotlinx.coroutines.launch

@Composable
fun AppProperties(model: ViewModel) {
    with(model) {
        Screen {
            Category(title = {
                Text(text = LocalI18n.current.settings_app_app_title())
            }) {
                val starter = localStarterContext.current
                // Keyed on the starter so a new starter context gets a fresh AutoStartState
                // instead of reusing one bound to the old context.
                val state = remember(starter) { AutoStartState(starter) }
                // Starts as false until the first emission, so the switch shows off while the real
                // state is unknown.
                val enabled by state.isEnabled.collectAsStateOnVisible(false)

                // The switch shows only what isEnabled emits, not the requested value; a failed
                // setEnabled leaves it where the flow says.
                Switch(current = enabled, onCurrentChanged = { value ->
                    launch {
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
                }, icon = {
                    Icon(imageVector = Icons.Default.PlayArrow, contentDescription = null)
                }, description = {
                    if (enabled) {
                        val string = LocalI18n.current
                        // Recomputed only when the I18n instance changes, not on every toggle.
                        val summary = remember(string) {
                            string.settings_app_app_auto_start_summary_enabled()
                        }

                        Text(text = summary)
                    } else {
                        val string = LocalI18n.current
                        val summary = remember(string) {
                            string.settings_app_app_auto_start_summary_disabled()
                        }

                        Text(text = summary)
                    }
                }, enabled = state.isSupported)
            }
            Category(title = {
                Text(text = LocalI18n.current.settings_app_ui_title())
            }) {
                // The collected value shadows the model's colorMode flow for the rest of this
                // block.
                val colorMode by colorMode.collectAsStateOnVisible()

                // The choice is only written to the store; the selector updates once colorMode
                // re-emits.
                Selector(current = colorMode, onCurrentChanged = { value ->
                    propColorMode.put(store, value)
                }, icon = {
                    Icon(imageVector = Icons.Default.Settings, contentDescription = null)
                }, description = {
                    when (colorMode) {
                        // Exhaustive over ColorMode, so a new mode needs its own branch here.
                        ColorMode.AUTO -> {
                            val string = LocalI18n.current
                            val autoMode = remember(string) {
                                string.settings_app_ui_ui_mode_auto_desc()
                            }

                            Text(text = autoMode)
                        }
                        ColorMode.LIGHT -> {
                            val string = LocalI18n.current
                            val lightMode = remember(string) {
                                string.settings_app_ui_ui_mode_light_desc()
                            }

                            Text(text = lightMode)
                        }
                        ColorMode.DARK -> {
                            val string = LocalI18n.current
                            val darkMode = remember(string) {
                                string.settings_app_ui_ui_mode_dark_desc()
                            }

                            Text(text = darkMode)
                        }
                    }
                }, values = {
                    Text(text = it.name)
                })
            }
        }
    }
}
