/*
 * Draws the HTTP/SOCKS5 inbound settings as two preference rows on a ScreenScope: a validated text
 * field for the listen address and a unique list of users. Each row pairs a change callback with a
 * summary built on the same config. The callback writes a copied config back through the view
 * model. Callbacks and summaries are created once per instance, so the object always reflects the
 * config it was built with.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.main.settings.preference.UniqueList
import com.github.kr328.clash.app.text.t

class HttpSocks5Settings(
    private val config: Listeners.Listener.Config,
    private val vm: ViewModel
) {
    /**
     * Built once in the constructor, so recomposition reuses the same callback object.
     */
    private val listenAddressCh = HttpSocks5ListenChanged(config, vm)
    private val listenAddressSm = HttpSocks5ListenSummary(config)

    private val usersCh = HttpSocks5UsersChanged(config, vm)
    private val usersSm = HttpSocks5UsersSummary(config)

    @Composable
    operator fun invoke(scope: ScreenScope) {
        scope.TextField(
            (config as Listeners.Listener.Config.HTTPSocks5).listenAt,
            listenAddressCh,
            title = { InboundsHttpAndSocks5ListenAddressTitle() },
            summary = { listenAddressSm() },
            validator = SocketAddressValidator
        )

        scope.UniqueList(
            (config as Listeners.Listener.Config.HTTPSocks5).users.let { users ->
                remember(users) {
                    // Sorting by username gives a stable row order, e.g. {b=x, a=y} becomes
                    // [(a,y), (b,x)], since map order alone need not be alphabetical.
                    users.entries.asSequence().sortedBy { it.key }.map { it.toPair() }.toList()
                }
            },
            usersCh,
            title = { HttpSocks5UsersTitle() },
            summary = { usersSm() },
            item = { (username, _) -> Text(username) },
            newItem = { HttpSocks5UserEditor(this) }
        )
    }
}
