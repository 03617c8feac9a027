/*
 * Renders the two editable rows of an external-controller listener, listen address and secret.
 * Each row pairs a change callback, which sends a copied config to the ViewModel, with a summary
 * composable that reads the current value.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.text.t

@Composable
internal fun ScreenScope.ExternalControllerFields(cfg: Listeners.Listener.Config, vm: ViewModel) {
    // The cast throws ClassCastException for any config that is not an ExternalController. After
    // it, cfg is smart-cast for the second field.
    TextField(
        value = (cfg as Listeners.Listener.Config.ExternalController).listenAt,
        onValueChange = ExternalControllerListenAtChange(cfg, vm),
        title = { Text(t.settings_inbounds_external_controller_listen_address_title()) },
        summary = { ExternalControllerListenAtSummary(cfg) },
        validator = SocketAddressValidator,
    )
    // This field has no validator, so any string, including an empty one, is accepted as the
    // secret.
    TextField(
        value = (cfg as Listeners.Listener.Config.ExternalController).secret,
        onValueChange = ExternalControllerSecretChange(cfg, vm),
        title = { Text(t.settings_inbounds_external_controller_secret_title()) },
        summary = { ExternalControllerSecretSummary(cfg) },
    )
}
