/*
 * Holds the composable titles of the listener settings fields, one slot per field, grouped by the
 * VPN, system proxy, TUN, DNS, HTTP, redirect, transparent proxy and external controller sections.
 * Each slot is an internal var holding a composable lambda, so code in the module can swap a
 * title, and because the object is a singleton every later read sees the swap. Nothing here
 * composes a title; callers invoke the slot they need.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

internal object ListenerFieldTitles {

    /**
     * Every default is a lambda built once, when the object is first used; from here on, the Nth
     * field in order calls ListenersLambdaN, from 1 to 18.
     */
    internal var vpnDnsHijackTitle: @Composable () -> Unit = { ListenersLambda1() }

    internal var vpnSystemProxyTitle: @Composable () -> Unit = { ListenersLambda2() }

    internal var systemProxyListenAtTitle: @Composable () -> Unit = { ListenersLambda3() }

    internal var tunAddressTitle: @Composable () -> Unit = { ListenersLambda4() }

    internal var tunAutoRouteTitle: @Composable () -> Unit = { ListenersLambda5() }

    internal var tunDnsHijackTitle: @Composable () -> Unit = { ListenersLambda6() }

    internal var tunBoostTitle: @Composable () -> Unit = { ListenersLambda7() }

    internal var dnsListenAtTitle: @Composable () -> Unit = { ListenersLambda8() }

    internal var dnsIpv6Title: @Composable () -> Unit = { ListenersLambda9() }

    internal var dnsFakeIpTitle: @Composable () -> Unit = { ListenersLambda10() }

    internal var dnsHostsTitle: @Composable () -> Unit = { ListenersLambda11() }

    internal var httpListenAtTitle: @Composable () -> Unit = { ListenersLambda12() }

    internal var httpAuthenticateTitle: @Composable () -> Unit = { ListenersLambda13() }

    internal var redirectListenAtTitle: @Composable () -> Unit = { ListenersLambda14() }

    internal var transProxyListenAtTitle: @Composable () -> Unit = { ListenersLambda15() }

    internal var transProxyUdpTitle: @Composable () -> Unit = { ListenersLambda16() }

    internal var externalControllerListenAtTitle: @Composable () -> Unit = { ListenersLambda17() }

    internal var externalControllerSecretTitle: @Composable () -> Unit = { ListenersLambda18() }
}
