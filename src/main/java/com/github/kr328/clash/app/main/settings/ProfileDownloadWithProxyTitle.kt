/*
 * Displays T's download-with-proxy updater string as Text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun ProfileDownloadWithProxyTitle() {
    // Keyed on T, remember recomputes the string only when T changes.
    Text(remember(T) { T.settings_profiles_updater_download_with_proxy_title() })
}
