/*
 * Captures the listener, type, model, title and status builder. When invoked as a composable, it
 * calls ListenerController with them, passing model, type and listener in that order.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

import com.github.kr328.clash.app.api.Listeners

internal class ListenerControllerRestart(
        private val listener: Listeners.Listener,
        private val type: Listeners.Type,
        private val model: ViewModel,
        private val title: String,
        private val status: StatusScope.() -> Unit):(@Composable ()-> Unit){
    @Composable
    override fun invoke() {
        ListenerController(
                model, type, listener, title, status
        )
    }
}
