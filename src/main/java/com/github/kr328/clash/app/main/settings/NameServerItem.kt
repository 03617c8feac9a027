/*
 * Renders a name server entry as two stacked texts: the URI scheme as a small primary-colored
 * label, then the address part below it.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.net.URI

internal object NameServerItem :
    @Composable (String) -> Unit {
    @Composable
    override fun invoke(
        dns: String
    ) {
        // Parsing runs once per dns value, not on every recomposition.
        val (proto, address) = remember(dns) {
            // Invalid URI syntax falls back to udp with the raw string.
            try {
                val url = URI.create(dns)
                // A string with no scheme, such as a bare host name, is labelled udp.
                val p = url.scheme ?: "udp"
                val a = url.schemeSpecificPart?.removePrefix("//") ?: dns

                p to a
            } catch (e: Exception) {
                "udp" to dns
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = proto,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = address,
            )
        }
    }
}
