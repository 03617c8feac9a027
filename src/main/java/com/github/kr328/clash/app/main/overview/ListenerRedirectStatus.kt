/*
 * Returns a StatusScope builder that adds one listen-address row for Redirect listeners and adds
 * nothing for any other status.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import com.github.kr328.clash.app.api.Listeners

fun ListenerRedirectStatus(
    listener: Listeners.Listener,
): StatusScope.() -> Unit = scope@{
    with(listener.status) {
        if (this !is Listeners.Listener.Status.Redirect) return@scope

        item(ListenerFieldTitles.redirectListenAtTitle) {
            Text(listenAt)
        }
    }
}
