/*
 * Renders T's VPN system proxy title string in a Text; the object implements the no-argument
 * composable function type directly.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Suppress("ClassName")
internal object VpnSystemProxyTitle: @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override fun invoke() {
        val t = T
        Text(
            text = remember(t) { t.settings_inbounds_vpn_system_proxy_title() }
        )
    }
}
