/*
 * Builds the body of the provider list screen. It creates a ProvidersViewModel through
 * ProvidersLambda4Model and collects the model's providers. When that list is empty it shows a
 * centered warning; otherwise it shows a lazy column of provider rows.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.github.kr328.clash.app.component.Warning
import com.github.kr328.clash.app.vm.createViewModel
import com.github.kr328.clash.app.window.insets.LocalLayoutInsets

internal object ProvidersLambda4 {

    @Composable
    operator fun invoke(scope: BoxScope) {
        // The State is kept rather than unwrapped, so rows and update callbacks read
        // modelState.value at the moment they run.
        val modelState = createViewModel(ProvidersLambda4Model)

        // The initial value is null, so null here means nothing has been emitted yet, which is
        // different from an empty list.
        val providers = modelState.value.providers.collectAsState(initial = null).value

        // Nothing is shown until the provider list has been loaded
        if (providers != null) {
            if (providers.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The warning text is the composable that ProvidersManagerContents supplies.
                    Warning(message = ProvidersManagerContents.noProviderMessage)
                }
            } else {
                // Padding comes from the current LocalLayoutInsets, and the model State is passed
                // down unchanged to every row.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = LocalLayoutInsets.current
                        .asPaddingValues(),
                    content = ProvidersLambda4Lazy(providers, modelState)
                )
            }
        }
    }
}
