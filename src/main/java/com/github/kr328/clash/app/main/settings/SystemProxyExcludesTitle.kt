/*
 * Displays the system proxy excludes title from T in a Text, as an object that can be passed
 * wherever a no-argument composable is expected.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Suppress("ClassName")
internal object SystemProxyExcludesTitle: @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override fun invoke() {
        val t = T
        Text(
            text = remember(t) { t.settings_inbounds_system_proxy_excludes_title() }
        )
    }
}
