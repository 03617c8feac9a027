/*
 * Picks the localized summary from the TUN config's autoRoute flag: true shows the enabled text
 * and false the disabled one. A config that is not TUN makes the cast throw.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.t

@Suppress("NOTHING_TO_INLINE")
@Composable
internal inline fun TunAutoRouteSummary(cfg: Listeners.Listener.Config) {
    Text(if ((cfg as Listeners.Listener.Config.TUN).autoRoute) t.settings_inbounds_tun_auto_route_summary_enabled()
    else t.settings_inbounds_tun_auto_route_summary_disable())
}
