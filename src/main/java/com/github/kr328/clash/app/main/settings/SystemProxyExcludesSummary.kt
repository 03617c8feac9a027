/*
 * Composable summary of the system-proxy excludes, showing a fixed "none" text or a localized
 * count.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable

class SystemProxyExcludesSummary(private val config: Listeners.Listener.Config) {
    @Composable
    operator fun invoke() {
        val es = (config as Listeners.Listener.Config.SystemProxy).excludes
        // An empty list gets its own string instead of a zero count. Otherwise the size goes to
        // the template as Long, e.g. two excludes pass 2L to some.
        if (es.isEmpty()) {
            Text(t.settings_inbounds_system_proxy_excludes_summary_none())
        } else {
            Text(I18nComposable.Settings.Inbounds.SystemProxy.Excludes.Summary(t).some(es.size.toLong()))
        }
    }
}
