/*
 * Builds a view model from the composition's locals and gives it a coroutine scope tied to the
 * composition. The view model is rebuilt whenever any local or the scope changes, and each
 * replaced scope is cancelled.
 */
package com.github.kr328.clash.app.vm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.github.kr328.clash.app.api.LocalAPI
import com.github.kr328.clash.app.core.LocalCoreManager
import com.github.kr328.clash.app.pref.LocalStoreProvider
import com.github.kr328.clash.app.text.LocalI18n
import com.github.kr328.clash.app.util.localLifecycleOwner
import com.github.kr328.clash.app.window.snackbar.LocalSnackbarHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job

@Composable
fun <T: BaseViewModel> createViewModel(
    block: (context: ViewModelContext) -> T
): State<T> {
    val coreManager = LocalCoreManager.current
    val api = LocalAPI.current
    val i18n = LocalI18n.current
    val storeProvider = LocalStoreProvider.current
    val snackbarHostState = LocalSnackbarHost.current
    val lifecycleOwner = localLifecycleOwner()
    val coroutineScope = rememberCoroutineScope()
    // Child scope of the composition scope, recreated when the API changes
    val composeScope =   remember(api) {
        // Passing the parent job means leaving the composition cancels this scope too, while
        // cancelling this scope leaves the parent running.
        CoroutineScope(coroutineScope.coroutineContext + Job(coroutineScope.coroutineContext.job))
    }

    // A new api yields a new scope, which in turn rebuilds the view model.
    val viewModel = remember(composeScope, coreManager, api, i18n, storeProvider, snackbarHostState, lifecycleOwner) {
        block(
            ViewModelContext(
                coroutineScope = composeScope,
                coreManager = coreManager,
                api = api,
                i18n = i18n,
                storeProvider = storeProvider,
                snackbarHostState = snackbarHostState,
                lifecycleOwner = lifecycleOwner
            )
        )
    }

    // Keyed on the scope, so when the api changes or the composable leaves, the old scope is
    // cancelled and work the old view model launched in it stops.
    DisposableEffect(composeScope) {
        onDispose {
            composeScope.cancel()
        }
    }

    // Readers of the returned State see the newest view model after a rebuild.
    return rememberUpdatedState(viewModel)
}
