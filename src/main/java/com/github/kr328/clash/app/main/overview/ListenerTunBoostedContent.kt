/*
 * Shows the TUN listener's boosted flag when auto-redirect is supported. Otherwise it shows a
 * localized "unsupported" label, and in that case the boosted value is never read.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.compat.isAutoRedirSupported
import com.github.kr328.clash.app.text.LocalI18n

class ListenerTunBoostedContent(private val listener: Listeners.Listener) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (isAutoRedirSupported()) {
            BooleanText((listener.status as Listeners.Listener.Status.TUN).boosted)
        } else {
            val i18n = LocalI18n.current.impl
            // The label is remembered with i18n as its key, so it is rebuilt only when a different
            // I18n implementation is provided.
            val text = remember(i18n) { i18n.overview_listeners_field_values_unsupported() }

            Text(text = text)
        }
    }
}
