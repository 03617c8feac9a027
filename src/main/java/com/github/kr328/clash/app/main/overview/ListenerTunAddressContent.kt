/*
 * Shows the TUN listener's address as plain text. The cast throws for non-TUN statuses, which
 * ListenerTunStatusScope filters out before adding this row.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners

class ListenerTunAddressContent(private val listener: Listeners.Listener) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = (listener.status as Listeners.Listener.Status.TUN).address)
    }
}
