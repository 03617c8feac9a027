/*
 * Returns a StatusScope builder that adds listen-address and authentication rows for HTTPSocks5
 * listeners, with titles from ListenerFieldTitles.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import com.github.kr328.clash.app.api.Listeners

fun ListenerHttpSocks5Status(
    listener: Listeners.Listener,
): StatusScope.() -> Unit = scope@{
    with(listener.status) {
        // The smart cast after this check lets listenAt and users resolve on the HTTPSocks5
        // status.
        if (this !is Listeners.Listener.Status.HTTPSocks5) return@scope

        item(ListenerFieldTitles.httpListenAtTitle) {
            Text(listenAt)
        }

        // Authentication is shown as enabled when any user is configured
        item(ListenerFieldTitles.httpAuthenticateTitle) {
            BooleanText(users.isNotEmpty())
        }
    }
}
