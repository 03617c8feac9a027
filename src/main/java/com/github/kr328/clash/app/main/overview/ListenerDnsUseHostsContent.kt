/*
 * Shows the DNS listener's use-hosts flag. The cast throws for non-DNS statuses, which
 * ListenerDnsStatusScope filters out before adding this row.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners

class ListenerDnsUseHostsContent(private val listener: Listeners.Listener) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BooleanText((listener.status as Listeners.Listener.Status.DNS).useHosts)
    }
}
