package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

import com.github.kr328.clash.app.component.SubpageLayout

internal object ProvidersLambda5 {

    @Composable
    operator fun invoke() {
        // Both title and body come from ComposableSingletonsProviders; the body is the provider
        // list.
        SubpageLayout(
            title = ComposableSingletonsProviders.lambda2,
            content = ComposableSingletonsProviders.lambda4
        )
    }
}
