/*
 * Shows a localized summary of a VPN listener's route mode, picking the text by matching the mode.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Listeners

@Composable
internal fun InboundsRouteModeSummary(cfg: Listeners.Listener.Config) {
    // t comes from the app text module and keys every remember below, so the strings are
    // recomputed only when t changes.
    val t = com.github.kr328.clash.app.text.t

    // Text runs only once the when produces a string, because the else branch returns from the
    // composable before anything is shown, and the cast throws for a non-VPN config.
    Text(
        (cfg as Listeners.Listener.Config.VPN).let {
            when (it.routeMode) {
                Listeners.Listener.Config.VPN.RouteMode.None -> {
                    // Every mode has its own remembered string, so changing the mode never shows
                    // another branch's cached text.
                    remember(t) {
                        t.settings_inbounds_vpn_route_mode_summary_none()
                    }
                }
                Listeners.Listener.Config.VPN.RouteMode.ExcludesPrivate -> {
                    remember(t) {
                        t.settings_inbounds_vpn_route_mode_summary_exclude_private()
                    }
                }
                Listeners.Listener.Config.VPN.RouteMode.AsDefault -> {
                    remember(t) {
                        t.settings_inbounds_vpn_route_mode_summary_as_default()
                    }
                }
                // Any other mode shows no summary
                else -> return
            }
        }
    )
}
