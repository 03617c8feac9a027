/*
 * Composable that shows the system-proxy listen address through the localized ListenAddress
 * summary template.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable

class SystemProxyListenSummary(private val config: Listeners.Listener.Config) {
    @Composable
    operator fun invoke() {
        // Reads listenAddr from the config fixed at construction, so an updated address needs a
        // new instance to appear.
        Text(I18nComposable.Settings.Inbounds.SystemProxy.ListenAddress(t).summary((config as Listeners.Listener.Config.SystemProxy).listenAddr))
    }
}
