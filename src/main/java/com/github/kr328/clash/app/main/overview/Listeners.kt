/*
 * Shows the overview screen's proxy listeners as cards, each with a localized title and a grid of
 * status fields. Listeners collects the list from the view model while visible and fades the
 * section in or out as the list becomes non-empty or empty. Listener picks a title and a status
 * builder for each listener type. ListenerController passes them to ListenerControllerContent
 * inside a FilledBlock. ListenerStatus runs such a builder against a remembered StatusScope and
 * lays out the label and value pairs it collects.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.text.LocalI18n
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.util.collectAsStateOnVisible

@Composable
internal fun ListenerController(
    model: ViewModel,
    type: Listeners.Type,
    listener: Listeners.Listener,
    text: String,
    action: StatusScope.() -> Unit
) {
    FilledBlock(horizontalPadding = 8.dp, verticalPadding = 8.dp) {
        // ListenerControllerContent returns a value that is itself called, so the trailing
        // parentheses are what put its content into this block.
        ListenerControllerContent(listener, type, model, text, action)()
    }
}

@Composable
fun Listeners(model: ViewModel) {
    // Starting from an empty list keeps the section hidden until the first real list arrives.
    val listeners = model.listeners.collectAsStateOnVisible(emptyList())

    AnimatedVisibility(
        visible = listeners.value.isNotEmpty(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        ListenersContent(listeners, model)
    }
}

@Composable
internal fun ListenerStatus(build: StatusScope.() -> Unit) {
    // The scope survives recomposition, so its elements are cleared before each build; otherwise
    // every recomposition would append the same fields again.
    val scope = remember { StatusScope.Impl() }
    scope.elements.clear()
    scope.build()

    if (scope.elements.isNotEmpty()) {
        Column(modifier = Modifier.padding(vertical = 8.dp)) {
            // Two status fields per row
            scope.elements.chunked(2).forEachIndexed { i, row ->
                if (i > 0) {
                    // A spacer goes only between rows and never above the first, so five fields
                    // give rows of 2, 2 and 1 with two spacers.
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // Each field column has weight 1, so two fields split the row in half, while a
                // lone field in the last row takes the full width.
                Row(modifier = Modifier.fillMaxWidth()) {
                    row.forEach { (label, value) ->
                        Column(modifier = Modifier.weight(1f)) {
                            ProvideTextStyle(MaterialTheme.typography.labelMedium) {
                                ListenerStatusTitle(label)()
                            }
                            Box {
                                CompositionLocalProvider(
                                    LocalTextStyle provides MaterialTheme.typography.bodyMedium,
                                    content = {
                                        ListenerStatusSlot(value)()
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun BooleanText(boolean: Boolean) {
    if (boolean) {
        val strings = LocalI18n.current.impl
        // Keying on the strings object recomputes the label when the localization implementation
        // changes and reuses it otherwise.
        val text = remember(strings) { strings.overview_listeners_field_values_enabled() }
        Text(text = text)
    } else {
        val strings = LocalI18n.current.impl
        val text = remember(strings) { strings.overview_listeners_field_values_disabled() }
        Text(text = text)
    }
}

@Composable
internal fun Listener(model: ViewModel, type: Listeners.Type, listener: Listeners.Listener) {
    val strings = LocalI18n.current.impl

    // Both values are assigned in every handled branch of the when below, and the compiler checks
    // this before they are used.
    val text: String
    val action: StatusScope.() -> Unit

    when (type) {
        Listeners.Type.VPN -> {
            // The safe cast gives null for a status that is not the VPN kind, so only a VPN status
            // with hasChanges true selects the changed title.
            text = if ((listener.status as? Listeners.Listener.Status.VPN)?.hasChanges == true) {
                remember(strings) { strings.overview_listeners_types_vpn_changed() }
            } else {
                remember(strings) { strings.overview_listeners_types_vpn() }
            }

            // The builder is rebuilt only when listener stops being equal to the previous one, so
            // unchanged listeners keep the same lambda.
            action = remember(listener) { listenerVpnAction(listener) }
        }

        Listeners.Type.TUN -> {
            text = remember(strings) { strings.overview_listeners_types_tun() }
            action = remember(listener) { listenerTunAction(listener) }
        }

        Listeners.Type.SYSTEM_PROXY -> {
            text = remember(strings) { strings.overview_listeners_types_system_proxy() }
            action = remember(listener) { listenerSystemProxyAction(listener) }
        }

        Listeners.Type.HTTP_AND_SOCKS5 -> {
            text = remember(strings) { strings.overview_listeners_types_http_and_socks5() }
            action = remember(listener) { listenerHttpAndSocks5Action(listener) }
        }

        Listeners.Type.TRANSPORT_PROXY -> {
            text = remember(strings) { strings.overview_listeners_types_transport_proxy() }
            action = remember(listener) { listenerTransportProxyAction(listener) }
        }

        Listeners.Type.REDIRECT -> {
            text = remember(strings) { strings.overview_listeners_types_redirect() }
            action = remember(listener) { listenerRedirectAction(listener) }
        }

        Listeners.Type.EXTERNAL_CONTROLLER -> {
            text = remember(strings) { strings.overview_listeners_types_external_controller() }
            // This builder and the DNS one also depend on the model and are not remembered, so
            // they are rebuilt on every recomposition.
            action = listenerExternalControllerAction(listener, model)
        }

        Listeners.Type.DNS -> {
            text = remember(strings) { strings.overview_listeners_types_dns() }
            action = listenerDnsAction(listener, model)
        }

        else -> return
    }

    // Types with no branch above return early, so no card is drawn for them.
    ListenerController(model, type, listener, text, action)
}
