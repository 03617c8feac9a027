package com.github.kr328.clash.app.main.overview

import com.github.kr328.clash.app.api.Listeners

// The status rows of each listener: its builder with the field titles of ComposableSingletonsListeners.

internal fun listenerVpnAction(listener: Listeners.Listener): StatusScope.() -> Unit =
    ListenerVpnStatusScope(listener, ComposableSingletonsListeners.lambda1, ComposableSingletonsListeners.lambda2)

internal fun listenerSystemProxyAction(listener: Listeners.Listener): StatusScope.() -> Unit =
    ListenerSystemProxyStatusScope(listener, ComposableSingletonsListeners.lambda3)

internal fun listenerTunAction(listener: Listeners.Listener): StatusScope.() -> Unit =
    ListenerTunStatusScope(
        listener,
        ComposableSingletonsListeners.lambda4,
        ComposableSingletonsListeners.lambda5,
        ComposableSingletonsListeners.lambda6,
        ComposableSingletonsListeners.lambda7,
    )

internal fun listenerDnsAction(listener: Listeners.Listener, model: ViewModel): StatusScope.() -> Unit =
    ListenerDnsStatusScope(
        listener,
        model,
        ComposableSingletonsListeners.lambda8,
        ComposableSingletonsListeners.lambda9,
        ComposableSingletonsListeners.lambda10,
        ComposableSingletonsListeners.lambda11,
    )

internal fun listenerHttpAndSocks5Action(listener: Listeners.Listener) = ListenersListener5Http(listener)

internal fun listenerRedirectAction(listener: Listeners.Listener) = ListenersListener6Redirect(listener)

internal fun listenerTransportProxyAction(listener: Listeners.Listener) = ListenersListener7TransProxy(listener)

internal fun listenerExternalControllerAction(listener: Listeners.Listener, model: ViewModel): StatusScope.() -> Unit =
    ExternalControllerStatusBuilder(listener, model)
