/*
 * Renders the listener entries held in a State list of type/listener pairs as a vertical column.
 * Each pair, together with the shared view model, is handed to Listener, which draws that one
 * entry.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.Listeners

@Composable
internal fun AnimatedVisibilityScope.ListenersContent(
    listeners: State<List<Pair<Listeners.Type, Listeners.Listener>>>,
    model: ViewModel
) {
    Column(verticalArrangement = Arrangement.Top) {
        // withIndex supplies the position j only so the first entry gets no spacer above it; an
        // empty list produces an empty Column.
        for ((j, info) in listeners.value.withIndex()) {
            val (type, listener) = info

            // Separate every entry from the one before it
            if (j > 0) {
                Spacer(Modifier.height(10.dp))
            }

            Listener(model, type, listener)
        }
    }
}
