/*
 * Shows the fallback IP-CIDR title string from T as plain Material text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object ComposableSingletonsNetworkLambda12 {
    @Composable
    operator fun invoke() {
        // Cached across recompositions; a different T object triggers a fresh lookup.
        val text =
            remember(T) { T.settings_network_resolver_fallback_ipcidr_title() }

        Text(text)
    }
}
