/*
 * Renders one Material3 Text showing T.settings_network_fake_ip_name(), remembered under key T so
 * recompositions skip the lookup.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object FakeIpName : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val s = remember(T) { T.settings_network_fake_ip_name() }
        Text(s)
    }
}
