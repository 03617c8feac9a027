/*
 * Renders the single editable row of a redirect listener: its listen address, checked by
 * SocketAddressValidator, with a summary that echoes the value and a callback that writes a copied
 * config.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.text.t

@Composable
internal fun ScreenScope.RedirectFields(cfg: Listeners.Listener.Config, vm: ViewModel) {
    // The cast throws ClassCastException if the config passed in is not a Redirect config.
    TextField(
        value = (cfg as Listeners.Listener.Config.Redirect).listenAt,
        onValueChange = RedirectListenAtChange(cfg, vm),
        title = { Text(t.settings_inbounds_redirect_listen_address_title()) },
        summary = { RedirectListenAtSummary(cfg) },
        validator = SocketAddressValidator,
    )
}
