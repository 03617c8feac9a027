package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.i18n.LocalI18n

fun ListenersListener7TransProxy(
    listener: Listeners.Listener,
): StatusScope.() -> Unit = scope@{
    with(listener.status) {
        // A status that is not TransProxy returns early. The listen address and UDP rows are then
        // skipped.
        if (this !is Listeners.Listener.Status.TransProxy) return@scope

        item({ Text(LocalI18n.current.overview_listeners_field_names_listen_at()) }) {
            Text(listenAt)
        }

        item({ Text(LocalI18n.current.overview_listeners_field_names_udp()) }) {
            BooleanText(udp)
        }
    }
}
