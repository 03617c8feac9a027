/*
 * Displays T's notify-on-failed updater string as Text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun ProfileNotifyOnFailedTitle() {
    // A changed T key discards the remembered string and reruns the lookup.
    Text(remember(T) { T.settings_profiles_updater_notify_on_failed_title() })
}
