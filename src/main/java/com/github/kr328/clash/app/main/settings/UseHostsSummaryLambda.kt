/*
 * Renders the summary line under the DNS use-hosts switch, picking the localized enabled or
 * disabled text from the config's useHosts flag.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.LocalI18n
import com.github.kr328.clash.app.api.Listeners.Listener.Config
import com.github.kr328.clash.app.api.Listeners.Listener.Config.DNS

internal class UseHostsSummaryLambda(
    private val cfg: Config,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Both strings are cached with remember keyed on the current i18n implementation, so a new
        // implementation refreshes them while ordinary recompositions reuse the cached text.
        Text(
            text = if ((cfg as DNS).useHosts)
                LocalI18n.current.impl
                .let { i18n -> remember(i18n) { i18n.settings_inbounds_dns_use_hosts_summary_enable() } }
            else
                LocalI18n.current.impl
                .let { i18n -> remember(i18n) { i18n.settings_inbounds_dns_use_hosts_summary_disable() } }
        )
    }
}
