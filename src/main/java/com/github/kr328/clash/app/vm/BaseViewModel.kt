package com.github.kr328.clash.app.vm

import kotlinx.coroutines.CoroutineScope

/**
 * A view model runs in the scope of its composition and is cancelled with it.
 */
abstract class BaseViewModel(context: ViewModelContext) : CoroutineScope by context.coroutineScope {
    val api = context.api
    val store = context.storeProvider
    val texts = context.i18n.impl
    val toast = context.snackbarHostState
    val lifecycle = context.lifecycleOwner
    val coreManager = context.coreManager
}
