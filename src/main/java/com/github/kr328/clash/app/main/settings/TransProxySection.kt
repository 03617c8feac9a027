/*
 * Renders the settings row for a transparent-proxy listener. It casts the held listener config to
 * the TransProxy variant and shows its listen address in a text field checked by
 * SocketAddressValidator. Each edit goes to the view model as a whole new TransProxy config.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.main.settings.preference.PreferenceScope
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable

internal class TransProxySection(
    private val cfg: Listeners.Listener.Config,
    private val vm: ViewModel,
) {
    @Composable
    operator fun invoke(scope: PreferenceScope) {
        // The cast throws ClassCastException if this section was built with any other listener
        // config, so callers must pair it with a TransProxy config.
        val s = cfg as Listeners.Listener.Config.TransProxy
        with(scope) {
            TextField(
                value = s.listenAt,
                onValueChange = { vm.setListenerConfig(Listeners.Listener.Config.TransProxy(it)) },
                title = { Text(t.settings_inbounds_transproxy_listen_address_title()) },
                summary = {
                    Text(
                        I18nComposable.Settings.Inbounds.Transproxy.ListenAddress(t).summary(
                            s.listenAt
                        )
                    )
                },
                validator = SocketAddressValidator
            )
        }
    }
}
