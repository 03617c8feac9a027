/*
 * Renders one Material3 Text showing the string from T.settings_network_fake_ip_enabled_title().
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object ComposableSingletons_NetworkKt_lambda_21_1 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on T, so the string is fetched again only when a different T is passed at
        // recomposition.
        val s = remember(T) { T.settings_network_fake_ip_enabled_title() }
        Text(s)
    }
}
