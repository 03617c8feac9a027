/*
 * Adds two rows for VPN listeners, DNS hijacked followed by system proxy listening, each under the
 * title the caller supplies.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners

// Item titles are fixed composables handed in by the caller.
class ListenerVpnStatusScope(
    private val listener: Listeners.Listener,
    private val dnsHijackedTitle: @Composable () -> Unit,
    private val systemProxyListeningTitle: @Composable () -> Unit,
) : (StatusScope) -> Unit {
    override fun invoke(scope: StatusScope) {
        // Non-VPN listeners add nothing, so the VPN casts in both content classes are not reached
        // with another status.
        if (listener.status !is Listeners.Listener.Status.VPN) {
            return
        }

        scope.item(dnsHijackedTitle) { ListenerVpnDnsHijackedContent(listener)() }

        scope.item(systemProxyListeningTitle) { ListenerVpnSystemProxyListeningContent(listener)() }
    }
}
