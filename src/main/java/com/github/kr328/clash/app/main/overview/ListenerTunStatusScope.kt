/*
 * Adds four TUN listener rows to a StatusScope in this order: address, route inserted, DNS
 * hijacked and boosted. Each row pairs a caller-supplied title with a content class built from the
 * same listener.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners

// Item titles are fixed composables handed in by the caller.
class ListenerTunStatusScope(
    private val listener: Listeners.Listener,
    private val addressTitle: @Composable () -> Unit,
    private val routeInsertedTitle: @Composable () -> Unit,
    private val dnsHijackedTitle: @Composable () -> Unit,
    private val boostedTitle: @Composable () -> Unit,
) : (StatusScope) -> Unit {
    override fun invoke(scope: StatusScope) {
        // Listeners that are not TUN add no rows. This keeps the TUN casts in the four content
        // classes from being reached with another status.
        if (listener.status !is Listeners.Listener.Status.TUN) {
            return
        }

        with(scope) {
            item(addressTitle) { ListenerTunAddressContent(listener)() }

            item(routeInsertedTitle) { ListenerTunRouteInsertedContent(listener)() }

            item(dnsHijackedTitle) { ListenerTunDnsHijackedContent(listener)() }

            item(boostedTitle) { ListenerTunBoostedContent(listener)() }
        }
    }
}
