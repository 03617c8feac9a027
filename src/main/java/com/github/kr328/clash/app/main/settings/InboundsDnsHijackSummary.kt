/*
 * Shows a localized summary of whether DNS hijack is turned on or off for a VPN listener.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Listeners

@Composable
internal fun InboundsDnsHijackSummary(cfg: Listeners.Listener.Config) {
    val t = com.github.kr328.clash.app.text.t

    // The cast throws for a non-VPN config, and each branch remembers its own string keyed by t,
    // so flipping the flag swaps between two cached texts.
    Text(
        if ((cfg as Listeners.Listener.Config.VPN).dnsHijack) {
            remember(t) {
                t.settings_inbounds_vpn_dns_hijack_summary_enable()
            }
        } else {
            remember(t) {
                t.settings_inbounds_vpn_dns_hijack_summary_disable()
            }
        }
    )
}
