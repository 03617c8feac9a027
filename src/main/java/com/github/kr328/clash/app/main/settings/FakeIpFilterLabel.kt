/*
 * Renders one Material3 Text showing T.settings_network_fake_ip_filter_host(), remembered with T
 * as its key so recomposition reuses it.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object FakeIpFilterLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val s = remember(T) { T.settings_network_fake_ip_filter_host() }
        Text(s)
    }
}
