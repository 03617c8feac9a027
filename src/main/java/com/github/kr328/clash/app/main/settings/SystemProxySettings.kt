/*
 * Draws the system-proxy inbound settings on a ScreenScope as a validated listen-address text
 * field and a unique list of excluded entries. Each row pairs a change callback with a summary,
 * all built once from the same captured config. The callback copies the config and sends it to the
 * view model.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.main.settings.preference.UniqueList
import com.github.kr328.clash.app.text.t

class SystemProxySettings(
    private val config: Listeners.Listener.Config,
    private val vm: ViewModel
) {
    private val listenAddressCh = SystemProxyListenChanged(config, vm)
    private val listenAddressSm = SystemProxyListenSummary(config)

    /**
     * Receives the whole edited list, so one call replaces every exclude at once.
     */
    private val excludesCh = SystemProxyExcludesChanged(config, vm)

    private val excludesSm = SystemProxyExcludesSummary(config)

    @Composable
    operator fun invoke(scope: ScreenScope) {
        // The listen address is a host and port, checked like every other listen address.
        scope.TextField(
            (config as Listeners.Listener.Config.SystemProxy).listenAddr,
            listenAddressCh,
            title = { SystemProxyListenAddressTitle() },
            summary = { listenAddressSm() },
            validator = SocketAddressValidator
        )

        // Unlike the HTTP/SOCKS5 users, the excludes go in unsorted and unmemoized, so rows appear
        // in the stored list order.
        scope.UniqueList(
            (config as Listeners.Listener.Config.SystemProxy).excludes,
            excludesCh,
            title = { SystemProxyExcludesTitle() },
            summary = { excludesSm() },
            item = { ExcludeItem(it) },
            newItem = { SystemProxyExcludeEditor(this) }
        )
    }
}
