/*
 * Returns a StatusScope builder that adds listen-address and UDP rows for TransProxy listeners.
 * The early return on other status types leaves the scope untouched.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import com.github.kr328.clash.app.api.Listeners

fun ListenerTransProxyStatus(
    listener: Listeners.Listener,
): StatusScope.() -> Unit = scope@{
    with(listener.status) {
        if (this !is Listeners.Listener.Status.TransProxy) return@scope

        item(ListenerFieldTitles.transProxyListenAtTitle) {
            Text(listenAt)
        }

        item(ListenerFieldTitles.transProxyUdpTitle) {
            BooleanText(udp)
        }
    }
}
