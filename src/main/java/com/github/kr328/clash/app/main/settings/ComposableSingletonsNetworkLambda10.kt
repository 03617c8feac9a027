/*
 * Shows the fallback GeoIP title string from T as plain Material text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object ComposableSingletonsNetworkLambda10 {
    @Composable
    operator fun invoke() {
        // Cached across recompositions and looked up again only when T changes.
        val text = remember(T) { T.settings_network_resolver_fallback_geoip_title() }

        Text(text)
    }
}
