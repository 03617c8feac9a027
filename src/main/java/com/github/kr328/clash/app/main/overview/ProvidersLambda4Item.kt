/*
 * Renders one provider row by passing the provider and its update callback to ProviderItem, with
 * the updating flag looked up on the current view model by type and name.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.github.kr328.clash.app.api.Providers

internal class ProvidersLambda4Item(
    private val provider: Providers.Provider,
    private val modelState: State<ProvidersViewModel>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ProviderItem(
            onUpdate = ProvidersLambda4ItemUpdate(provider, modelState),
            provider = provider,
            updating = (modelState.value).isUpdating(
                provider.type,
                provider.name
            )
        )
    }
}
