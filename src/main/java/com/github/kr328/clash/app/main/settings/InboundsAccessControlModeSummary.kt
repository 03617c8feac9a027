/*
 * Shows a localized one-line summary of a VPN listener's access control mode, choosing the text by
 * matching the current mode.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Listeners

@Composable
internal fun InboundsAccessControlModeSummary(cfg: Listeners.Listener.Config) {
    // t is read from the app text module on each composition and is used as the key of every
    // remember below, so the cached strings are rebuilt only when t changes.
    val t = com.github.kr328.clash.app.text.t

    // Text is only reached after the when yields a string, because the else branch returns from
    // the whole composable first, and the cast throws for a non-VPN config.
    Text(
        (cfg as Listeners.Listener.Config.VPN).let {
            when (it.accessControl.mode) {
                Listeners.Listener.Config.VPN.AccessControlConfig.Mode.AllowAll -> {
                    // Each branch keeps its own remembered string, so switching between modes does
                    // not reuse another branch's cached text.
                    remember(t) {
                        t.settings_inbounds_vpn_access_control_mode_summary_allow_all()
                    }
                }
                Listeners.Listener.Config.VPN.AccessControlConfig.Mode.AllowPackages -> {
                    remember(t) {
                        t.settings_inbounds_vpn_access_control_mode_summary_allow_packages()
                    }
                }
                Listeners.Listener.Config.VPN.AccessControlConfig.Mode.DisallowPackages -> {
                    remember(t) {
                        t.settings_inbounds_vpn_access_control_mode_summary_disallow_packages()
                    }
                }
                // Any other mode shows no summary
                else -> return
            }
        }
    )
}
