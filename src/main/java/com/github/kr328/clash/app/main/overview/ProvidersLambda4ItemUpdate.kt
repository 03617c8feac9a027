package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.State

import com.github.kr328.clash.app.api.Providers

/**
 * Row update callback that reads the current view model on invoke and asks it to update this
 * provider by type and name.
 */
internal class ProvidersLambda4ItemUpdate(
    private val provider: Providers.Provider,
    private val modelState: State<ProvidersViewModel>
) : () -> Unit {

    override fun invoke() {
        modelState.value.update(provider.type, provider.name)
    }
}
