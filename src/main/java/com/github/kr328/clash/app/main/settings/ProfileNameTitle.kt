/*
 * Displays T's profile updater name string as plain Text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun ProfileNameTitle() {
    // remember skips repeating the lookup on each recomposition while T is unchanged.
    Text(remember(T) { T.settings_profiles_updater_name() })
}
