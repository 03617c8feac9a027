/*
 * Holds the providers manager's pieces as replaceable composable slots: icon, title, empty
 * message, list and page, each defaulting to a ProvidersLambda call.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ProvidersManagerContents {

    internal var updateIcon: @Composable () -> Unit = { ProvidersLambda1() }

    internal var title: @Composable () -> Unit = { ProvidersLambda2() }

    internal var noProviderMessage: @Composable () -> Unit = { ProvidersLambda3() }

    /**
     * The list slot runs inside a BoxScope and hands that scope on as its argument.
     */
    internal var providerList: @Composable BoxScope.() -> Unit = { ProvidersLambda4(this) }

    internal var page: @Composable () -> Unit = { ProvidersLambda5() }
}
