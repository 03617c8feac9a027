package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object FallbackIpCidrLabel {
    @Composable
    operator fun invoke() {
        // Serves as the editor title in FallbackIpCidrEditor; the text is cached
        // per T.
        val text =
            remember(T) { T.settings_network_resolver_fallback_ipcidr_cidr() }

        Text(text)
    }
}
