/*
 * Shows the system proxy listen address title from T in a Text; the object itself is the
 * no-argument composable.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Suppress("ClassName")
internal object SystemProxyListenAddressTitle: @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override fun invoke() {
        val t = T
        // Keying remember on t means the string is fetched again only when t changes.
        Text(
            text = remember(t) { t.settings_inbounds_system_proxy_listen_address_title() }
        )
    }
}
