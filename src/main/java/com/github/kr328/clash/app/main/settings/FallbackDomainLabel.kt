/*
 * Shows the fallback-hosts host label as plain text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object FallbackDomainLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember keyed on T runs the lookup again only when T changes, not on every
        // recomposition.
        val s = remember(T) { T.settings_network_resolver_fallback_hosts_host() }
        Text(s)
    }
}
