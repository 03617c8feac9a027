/*
 * Shows the localized title text for the HTTP and SOCKS5 users list.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun HttpSocks5UsersTitle() {
    val t = T
    // The string is cached and fetched again only when T changes.
    Text(remember(t) { t.settings_inbounds_http_and_socks5_users_title() })
}
