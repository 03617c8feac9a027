/*
 * Renders the given string as it is in one Material3 Text, without lookup or formatting.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FallbackDomainItem : @Composable (String) -> Unit {
    @Composable
    override fun invoke(it: String) {
        Text(it)
    }
}
