/*
 * Renders T's settings_inbounds_system_proxy_name string in a Text, keeping it across
 * recompositions with remember until t changes.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Suppress("ClassName")
internal object SystemProxyName: @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override fun invoke() {
        val t = T
        Text(
            text = remember(t) { t.settings_inbounds_system_proxy_name() }
        )
    }
}
