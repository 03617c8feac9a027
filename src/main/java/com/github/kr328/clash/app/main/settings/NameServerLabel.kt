/*
 * Shows the name server string from T as plain Material text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object NameServerLabel {
    @Composable
    operator fun invoke() {
        // Remembered per T, so recompositions reuse the string until T changes.
        val text = remember(T) { T.settings_network_nameservers_server() }

        Text(text)
    }
}
