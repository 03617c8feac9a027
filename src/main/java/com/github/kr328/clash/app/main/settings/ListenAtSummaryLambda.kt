/*
 * Shows the DNS listen address as a summary line, formatted by the ListenAddress helper built from
 * T.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners.Listener.Config
import com.github.kr328.clash.app.api.Listeners.Listener.Config.DNS
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nComposable.Settings.Inbounds.Dns.ListenAddress

internal class ListenAtSummaryLambda(
    private val cfg: Config
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Unlike the switch summaries, nothing is remembered here, so the text is formatted again
        // on every recomposition; cfg must be a DNS config or the cast throws.
        Text(
            text = ListenAddress(T).summary(
                (cfg as DNS).listenAt,
            ),
        )
    }
}
