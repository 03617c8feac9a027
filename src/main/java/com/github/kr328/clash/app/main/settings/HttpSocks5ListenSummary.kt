/*
 * Composable that shows the HTTP/SOCKS5 listen address through the localized ListenAddress summary
 * template.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable

class HttpSocks5ListenSummary(private val config: Listeners.Listener.Config) {
    @Composable
    operator fun invoke() {
        // Reads listenAt from the config captured at construction, so a changed address shows only
        // in a newly built instance.
        Text(I18nComposable.Settings.Inbounds.HttpAndSocks5.ListenAddress(t).summary((config as Listeners.Listener.Config.HTTPSocks5).listenAt))
    }
}
