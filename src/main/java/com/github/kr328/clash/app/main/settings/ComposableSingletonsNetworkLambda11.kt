/*
 * Shows the fallback GeoIP code title string from T as plain Material text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object ComposableSingletonsNetworkLambda11 {
    @Composable
    operator fun invoke() {
        // Cached across recompositions and recomputed only when T changes.
        val text =
            remember(T) { T.settings_network_resolver_fallback_geoip_code_title() }

        Text(text)
    }
}
