/*
 * Composable summary of the HTTP/SOCKS5 users, showing a fixed "none" text or a localized count.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable

class HttpSocks5UsersSummary(private val config: Listeners.Listener.Config) {
    @Composable
    operator fun invoke() {
        val us = (config as Listeners.Listener.Config.HTTPSocks5).users
        // An empty map gets its own string rather than a count of zero. Otherwise the size is
        // widened to Long for the template, e.g. three users pass 3L to some.
        if (us.isEmpty()) {
            Text(t.settings_inbounds_http_and_socks5_users_summary_none())
        } else {
            Text(I18nComposable.Settings.Inbounds.HttpAndSocks5.Users.Summary(t).some(us.size.toLong()))
        }
    }
}
