/*
 * Adds one lazy item per provider, in list order, and renders each with a ProvidersLambda4Item
 * that shares the same model state.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

import com.github.kr328.clash.app.api.Providers

internal class ProvidersLambda4Lazy(
    private val providers: List<Providers.Provider>,
    private val modelState: State<ProvidersViewModel>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // An empty list adds no items, but ProvidersLambda4 shows its warning before this point is
        // reached.
        for (provider in providers) {
            scope.item {
                ProvidersLambda4Item(provider, modelState)(this)
            }
        }
    }
}
