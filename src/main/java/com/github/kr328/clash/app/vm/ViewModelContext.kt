package com.github.kr328.clash.app.vm

import androidx.compose.material3.SnackbarHostState
import com.github.kr328.clash.app.api.API
import com.github.kr328.clash.app.core.CoreManager
import com.github.kr328.clash.app.pref.StoreProvider
import com.github.kr328.clash.app.util.LifecycleOwner
import com.github.kr328.clash.i18n.I18n
import kotlinx.coroutines.CoroutineScope

/**
 * What a view model is built with; createViewModel gathers it from the composition.
 */
data class ViewModelContext(
    val coroutineScope: CoroutineScope,
    val coreManager: CoreManager,
    val api: API,
    val i18n: I18n,
    val storeProvider: StoreProvider,
    val snackbarHostState: SnackbarHostState,
    val lifecycleOwner: LifecycleOwner,
)
