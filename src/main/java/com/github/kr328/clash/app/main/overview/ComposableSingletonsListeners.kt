package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas for the listener fields, each only forwarding to its ListenersLambda
 * object. The properties are var, so code in this module can replace one, and later readers then
 * get the replacement instead of the default.
 */
internal object ComposableSingletonsListeners {

    internal var lambda1: @Composable () -> Unit = { ListenersLambda1() }

    internal var lambda2: @Composable () -> Unit = { ListenersLambda2() }

    internal var lambda3: @Composable () -> Unit = { ListenersLambda3() }

    internal var lambda4: @Composable () -> Unit = { ListenersLambda4() }

    internal var lambda5: @Composable () -> Unit = { ListenersLambda5() }

    internal var lambda6: @Composable () -> Unit = { ListenersLambda6() }

    internal var lambda7: @Composable () -> Unit = { ListenersLambda7() }

    internal var lambda8: @Composable () -> Unit = { ListenersLambda8() }

    internal var lambda9: @Composable () -> Unit = { ListenersLambda9() }

    internal var lambda10: @Composable () -> Unit = { ListenersLambda10() }

    internal var lambda11: @Composable () -> Unit = { ListenersLambda11() }

    internal var lambda12: @Composable () -> Unit = { ListenersLambda12() }

    internal var lambda13: @Composable () -> Unit = { ListenersLambda13() }

    internal var lambda14: @Composable () -> Unit = { ListenersLambda14() }

    internal var lambda15: @Composable () -> Unit = { ListenersLambda15() }

    internal var lambda16: @Composable () -> Unit = { ListenersLambda16() }

    internal var lambda17: @Composable () -> Unit = { ListenersLambda17() }

    internal var lambda18: @Composable () -> Unit = { ListenersLambda18() }
}
