/*
 * Each function turns one listener into a StatusScope builder by handing it to the matching status
 * function; the DNS and external controller actions also pass the view model. The VPN, system
 * proxy, TUN and DNS actions read their title lambdas from ListenerFieldTitles when the action is
 * built and pass them in, so a title reassigned after that point does not reach an already built
 * action. The HTTP/SOCKS5, redirect and transparent proxy builders read ListenerFieldTitles
 * themselves when they add their rows.
 */
package com.github.kr328.clash.app.main.overview

import com.github.kr328.clash.app.api.Listeners

// The status rows of each listener: its builder with the field titles of ListenerFieldTitles.

internal fun listenerVpnAction(listener: Listeners.Listener): StatusScope.() -> Unit =
    ListenerVpnStatusScope(listener, ListenerFieldTitles.vpnDnsHijackTitle, ListenerFieldTitles.vpnSystemProxyTitle)

internal fun listenerSystemProxyAction(listener: Listeners.Listener): StatusScope.() -> Unit =
    ListenerSystemProxyStatusScope(listener, ListenerFieldTitles.systemProxyListenAtTitle)

internal fun listenerTunAction(listener: Listeners.Listener): StatusScope.() -> Unit =
    ListenerTunStatusScope(
        listener,
        ListenerFieldTitles.tunAddressTitle,
        ListenerFieldTitles.tunAutoRouteTitle,
        ListenerFieldTitles.tunDnsHijackTitle,
        ListenerFieldTitles.tunBoostTitle,
    )

internal fun listenerDnsAction(listener: Listeners.Listener, model: ViewModel): StatusScope.() -> Unit =
    ListenerDnsStatusScope(
        listener,
        model,
        ListenerFieldTitles.dnsListenAtTitle,
        ListenerFieldTitles.dnsIpv6Title,
        ListenerFieldTitles.dnsFakeIpTitle,
        ListenerFieldTitles.dnsHostsTitle,
    )

/**
 * The return type is inferred from ListenerHttpSocks5Status as StatusScope.() -> Unit, the same
 * shape the other actions declare.
 */
internal fun listenerHttpAndSocks5Action(listener: Listeners.Listener) = ListenerHttpSocks5Status(listener)

internal fun listenerRedirectAction(listener: Listeners.Listener) = ListenerRedirectStatus(listener)

internal fun listenerTransportProxyAction(listener: Listeners.Listener) = ListenerTransProxyStatus(listener)

/**
 * Only the listener and model are passed here; no title lambdas are given as arguments.
 */
internal fun listenerExternalControllerAction(listener: Listeners.Listener, model: ViewModel): StatusScope.() -> Unit =
    ExternalControllerStatusBuilder(listener, model)
