/*
 * Displays the text from T's settings_inbounds_external_controller_name entry; the object is
 * itself a no-argument composable function.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Suppress("ClassName")
internal object ExternalControllerName: @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override fun invoke() {
        val t = T
        // The lookup reruns only when t changes.
        Text(
            text = remember(t) { t.settings_inbounds_external_controller_name() }
        )
    }
}
