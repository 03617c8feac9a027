package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

internal object ComposableSingletonsStatus {

    /**
     * The message may be null; StatusLambda1Content shows null as empty text.
     */
    internal var lambda1: @Composable (String?) -> Unit = { s -> StatusLambda1(s) }
}
