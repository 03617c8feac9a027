/*
 * Returns a StatusScope builder that adds rows for a DNS listener's listen address, enable flag,
 * fake-IP state and fake-IP range. Any other status type returns at once and adds no rows.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.LocalI18n

fun ListenerDnsFakeIpRangeStatus(
    listener: Listeners.Listener,
    model: ViewModel,
): StatusScope.() -> Unit = scope@{
    with(listener.status) {
        if (this !is Listeners.Listener.Status.DNS) return@scope

        item({ Text(LocalI18n.current.impl.overview_listeners_fields_listen_at()) }) {
            Text(listenAt)
        }

        item({ Text(LocalI18n.current.impl.overview_listeners_field_values_enabled()) }) {
            BooleanText(enable)
        }

        item({ Text(LocalI18n.current.impl.overview_listeners_fields_fake_ip()) }) {
            // ListenerDnsFakeIpContent returns a composable, so the trailing call renders it in
            // this row.
            ListenerDnsFakeIpContent(model)()
        }

        item({ Text(LocalI18n.current.impl.overview_listeners_fields_address()) }) {
            Text(fakeIpRange)
        }
    }
}
