/*
 * Holds the model, type and listener, and renders Listener with them when invoked as a composable.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

import com.github.kr328.clash.app.api.Listeners

internal class ListenerContentRestart(
    private val model: ViewModel,
    private val type: Listeners.Type,
    private val listener: Listeners.Listener,
):(@Composable ()-> Unit){
    @Composable
    override fun invoke() {
        Listener(model, type, listener)
    }
}
