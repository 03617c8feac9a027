/*
 * Adds a single listen-address row to a StatusScope for system proxy listeners. A listener with
 * any other status adds nothing, so the SystemProxy cast in the content class never sees another
 * kind.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners

// Item titles are fixed composables handed in by the caller.
class ListenerSystemProxyStatusScope(
    private val listener: Listeners.Listener,
    private val listenAtTitle: @Composable () -> Unit,
) : (StatusScope) -> Unit {
    override fun invoke(scope: StatusScope) {
        if (listener.status !is Listeners.Listener.Status.SystemProxy) {
            return
        }

        scope.item(listenAtTitle) { ListenerSystemProxyListenAtContent(listener)() }
    }
}
