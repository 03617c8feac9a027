/*
 * Factory given to createViewModel, where each call builds a new ProvidersViewModel from the
 * context.
 */
package com.github.kr328.clash.app.main.overview

import com.github.kr328.clash.app.vm.ViewModelContext

internal object ProvidersLambda4Model : (ViewModelContext) -> ProvidersViewModel {

    override fun invoke(context: ViewModelContext): ProvidersViewModel {
        return ProvidersViewModel(context)
    }
}
