/*
 * Shows the external controller listen address title from T in a Text, as an object that is itself
 * a no-argument composable.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Suppress("ClassName")
internal object ExternalControllerListenAddressTitle: @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override fun invoke() {
        val t = T
        // Because remember is keyed on t, the title is looked up again only when t changes.
        Text(
            text = remember(t) { t.settings_inbounds_external_controller_listen_address_title() }
        )
    }
}
