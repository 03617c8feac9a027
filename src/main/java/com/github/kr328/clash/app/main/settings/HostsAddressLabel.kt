/*
 * Shows the hosts address field label as plain text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object HostsAddressLabel :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The string is looked up once and reused across recompositions until T changes.
        Text(
            text = remember(T) { T.settings_network_hosts_address() },
        )
    }
}
