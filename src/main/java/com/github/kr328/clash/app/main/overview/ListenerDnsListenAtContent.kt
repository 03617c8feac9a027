/*
 * Shows the DNS listener's listen address as plain text. Casting the status to DNS throws for
 * other listener kinds, which ListenerDnsStatusScope filters out first.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners

class ListenerDnsListenAtContent(private val listener: Listeners.Listener) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = (listener.status as Listeners.Listener.Status.DNS).listenAt)
    }
}
