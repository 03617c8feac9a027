/*
 * Displays the max-retry-count updater string from T as Text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun ProfileMaxRetryCountTitle() {
    // The lookup is cached across recompositions until T itself changes.
    Text(remember(T) { T.settings_profiles_updater_max_retry_count_title() })
}
