/*
 * Renders the profile updater settings: it reads the current profiles from the model, shows three
 * switches and a retry-count field built from their updater settings, and sends changes back. Each
 * control edits one updater value by copying the captured updater, wraps it in a new
 * `Profiles.Config`, and passes that to `model.setProfiles`. Nothing inside the screen is drawn
 * until the profiles state holds a non-null value.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Profiles
import com.github.kr328.clash.app.main.settings.preference.Category
import com.github.kr328.clash.app.main.settings.preference.Screen
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.i18n.I18nComposable.Settings.Profiles.Updater.MaxRetryCount.Summary

@Composable
fun ProfileProperties(model: ViewModel) {
    Screen {
        // The state starts as null, so the first composition can run before the model emits any
        // profiles.
        val profiles = model.profiles.collectAsStateOnVisible(null)
        // Reading the state once into a local lets the null check smart-cast it, and gives every
        // handler and summary below the same snapshot.
        val value = profiles.value

        // While no profiles have arrived, the screen stays empty rather than showing default
        // values.
        if (value != null) {
            Category({ ProfileNameTitle() }) {
                // Each handler copies from `value` as captured at this composition, so the other
                // updater fields are sent back unchanged, as last observed.
                Switch(
                    checked = value.updater.withTunnel,
                    onCheckedChange = { checked ->
                        val updated =
                            value.updater.copy(
                                withTunnel = checked
                            )
                        val config =
                            Profiles.Config(updater = updated)
                        model.setProfiles(config)
                    },
                    title = { Text(text = t.settings_profiles_updater_download_with_proxy_title()) },
                    summary = {
                        Text(
                            text =
                                if (value.updater.withTunnel)
                                    t.settings_profiles_updater_download_with_proxy_summary_enable()
                                else
                                    t.settings_profiles_updater_download_with_proxy_summary_disable()
                        )
                    }
                )
                // Two levels of copy are needed here: `notify` is copied first so that `onFailure`
                // is kept, then `updater` is copied so that `withTunnel` and `maxRetryCount` are
                // kept.
                Switch(
                    checked = value.updater.notify.onSuccess,
                    onCheckedChange = { checked ->
                        val notify = value.updater.notify.copy(onSuccess = checked)
                        val updated = value.updater.copy(notify = notify)
                        val config = Profiles.Config(updated)

                        model.setProfiles(config)
                    },
                    title = { Text(text = t.settings_profiles_updater_notify_on_success_title()) },
                    summary = {
                        Text(
                            text =
                                if (value.updater.notify.onSuccess)
                                    t.settings_profiles_updater_notify_on_success_summary_enable()
                                else
                                    t.settings_profiles_updater_notify_on_success_summary_disable()
                        )
                    }
                )
                // This mirrors the success switch, but changes only `onFailure` and keeps
                // `onSuccess`.
                Switch(
                    checked = value.updater.notify.onFailure,
                    onCheckedChange = { checked ->
                        val notify = value.updater.notify.copy(onFailure = checked)
                        val updated = value.updater.copy(notify = notify)
                        val config = Profiles.Config(updated)

                        model.setProfiles(config)
                    },
                    title = { Text(text = t.settings_profiles_updater_notify_on_failed_title()) },
                    summary = {
                        Text(
                            text =
                                if (value.updater.notify.onFailure)
                                    t.settings_profiles_updater_notify_on_failed_summary_enable()
                                else
                                    t.settings_profiles_updater_notify_on_failed_summary_disable()
                        )
                    }
                )
                // A value such as "3" parses to 3u and is sent, while "-1", "2.5" or an empty
                // field give null and cause no update. The summary uses the counted text for any
                // count above zero, for example `some(3L)` for 3u. A count of 0u shows the "none"
                // text instead.
                TextField(
                    value = value.updater.maxRetryCount.toString(),
                    onValueChange = { text ->
                        // Input that is not a valid unsigned number is ignored
                        text.toUIntOrNull()?.let { count ->
                            val updated = value.updater.copy(maxRetryCount = count)
                            // Only `maxRetryCount` changes, while the tunnel and notify settings
                            // are carried over from the snapshot.
                            val config = Profiles.Config(updated)

                            // The update is sent on every keystroke that parses, not only when
                            // editing ends.
                            model.setProfiles(config)
                        }
                    },
                    title = { Text(text = t.settings_profiles_updater_max_retry_count_title()) },
                    summary = {
                        Text(
                            text =
                                if (value.updater.maxRetryCount > 0u)
                                    Summary(t).some(value.updater.maxRetryCount.toLong())
                                else t.settings_profiles_updater_max_retry_count_summary_none()
                        )
                    },
                    validator = UIntValidator
                )
            }
        }
    }
}
