package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsProviders {

    internal var lambda1: @Composable () -> Unit = { ProvidersLambda1() }

    internal var lambda2: @Composable () -> Unit = { ProvidersLambda2() }

    internal var lambda3: @Composable () -> Unit = { ProvidersLambda3() }

    /**
     * Only this lambda takes a BoxScope receiver, which it passes on so ProvidersLambda4 composes
     * inside the box.
     */
    internal var lambda4: @Composable BoxScope.() -> Unit = { ProvidersLambda4(this) }

    internal var lambda5: @Composable () -> Unit = { ProvidersLambda5() }
}
