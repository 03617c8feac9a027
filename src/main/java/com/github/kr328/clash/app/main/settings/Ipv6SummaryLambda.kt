/*
 * Renders the summary line under the DNS IPv6 switch, picking the localized enabled or disabled
 * text from the config's ipv6 flag.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.LocalI18n
import com.github.kr328.clash.app.api.Listeners.Listener.Config
import com.github.kr328.clash.app.api.Listeners.Listener.Config.DNS

internal class Ipv6SummaryLambda(
    private val cfg: Config
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Each branch caches its string with remember keyed on the i18n instance, so the text is
        // rebuilt only when that instance changes.
        Text(
            text = if ((cfg as DNS).ipv6) LocalI18n.current.impl
                .let { i18n -> remember(i18n) { i18n.settings_inbounds_dns_ipv6_summary_enable() } }
            else LocalI18n.current.impl
                .let { i18n -> remember(i18n) { i18n.settings_inbounds_dns_ipv6_summary_disable() } },
        )
    }
}
