/*
 * Shows one fallback CIDR entry verbatim as a single Text, without formatting.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FallbackIpCidrItem {
    @Composable
    operator fun invoke(value: String) {
        Text(text = value)
    }
}
