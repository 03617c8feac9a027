/*
 * Registers three route mode choices in a selector scope, pairing each RouteMode value with the
 * composable that draws its label.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners.Listener.Config.VPN.RouteMode
import com.github.kr328.clash.app.main.settings.preference.SelectorScope

@Composable
fun SelectorScope<RouteMode>.InboundsRouteModeItems() {
    Item(RouteMode.AsDefault) { asDefaultLabel() }

    Item(RouteMode.ExcludesPrivate) { InboundsExcludePrivateLabel() }

    Item(RouteMode.None) { InboundsNoneLabel() }
}
