/*
 * Shows the redirect listen address inside a localized summary string. The cast throws unless the
 * config is a redirect listener.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.t

@Suppress("NOTHING_TO_INLINE")
@Composable
internal inline fun RedirectListenAtSummary(cfg: Listeners.Listener.Config) {
    Text(t.settings_inbounds_redirect_listen_address_summary((cfg as Listeners.Listener.Config.Redirect).listenAt))
}
