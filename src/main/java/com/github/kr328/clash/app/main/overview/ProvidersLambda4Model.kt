package com.github.kr328.clash.app.main.overview

import com.github.kr328.clash.app.vm.ViewModelContext

import kotlin.jvm.functions.Function1

internal object ProvidersLambda4Model : Function1<ViewModelContext, ProvidersViewModel> {

    /**
     * Factory passed to createViewModel; each call builds a new ProvidersViewModel.
     */
    override fun invoke(context: ViewModelContext): ProvidersViewModel {
        return ProvidersViewModel(context)
    }
}
