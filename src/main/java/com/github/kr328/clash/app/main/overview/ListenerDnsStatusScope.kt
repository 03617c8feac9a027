/*
 * Adds four DNS listener rows to a StatusScope: listen address, IPv6, fake IP and hosts use. Each
 * row pairs a title from the caller with a content composable, and the rows appear in that order.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners

// Item titles are fixed composables handed in by the caller.
class ListenerDnsStatusScope(
    private val listener: Listeners.Listener,
    private val model: ViewModel,
    private val listenAtTitle: @Composable () -> Unit,
    private val ipv6Title: @Composable () -> Unit,
    private val fakeIpTitle: @Composable () -> Unit,
    private val useHostsTitle: @Composable () -> Unit,
) : (StatusScope) -> Unit {
    override fun invoke(scope: StatusScope) {
        // Other listener kinds add no rows. Without this check, the DNS casts inside the content
        // classes would throw when those rows render.
        if (listener.status !is Listeners.Listener.Status.DNS) {
            return
        }

        with(scope) {
            item(listenAtTitle) { ListenerDnsListenAtContent(listener)() }

            item(ipv6Title) { ListenerDnsIpv6Content(listener)() }

            // Unlike the other rows, fake IP comes from the shared view model rather than from the
            // listener's status.
            item(fakeIpTitle) { ListenerDnsFakeIpContent(model)() }

            item(useHostsTitle) { ListenerDnsUseHostsContent(listener)() }
        }
    }
}
