/*
 * Shows whether the VPN listener's system proxy is listening. The cast throws for non-VPN
 * statuses, which ListenerVpnStatusScope filters out first.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners

class ListenerVpnSystemProxyListeningContent(private val listener: Listeners.Listener) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BooleanText((listener.status as Listeners.Listener.Status.VPN).systemProxyListening)
    }
}
