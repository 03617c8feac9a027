/*
 * Shows a composable summary that picks one of two localized strings, depending on whether the
 * captured fake-IP settings are enabled.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Network
import com.github.kr328.clash.app.text.t

class FakeIpEnabledSummary(private val fakeIP: Network.FakeIP) {
    @Composable
    operator fun invoke() {
        // Each branch is remembered with `t` as the key, so its string is looked up again only
        // when the translation object changes.
        val summary = if (fakeIP.enabled)
            remember(t) { t.settings_network_fake_ip_enabled_summary_enable() }
        else
            remember(t) { t.settings_network_fake_ip_enabled_summary_disable() }

        Text(summary)
    }
}
