package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

import com.github.kr328.clash.app.component.SubpageLayout

internal object ProvidersLambda5 {

    @Composable
    operator fun invoke() {
        // Both title and body come from ProvidersManagerContents; the body is the provider
        // list.
        SubpageLayout(
            title = ProvidersManagerContents.title,
            content = ProvidersManagerContents.providerList
        )
    }
}
