/*
 * Stores a status builder and renders ListenerStatus with it when invoked.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

internal class ListenerStatusRestart(
        private val builder : StatusScope.() -> Unit
):(@Composable ()-> Unit){
    @Composable
    override fun invoke() {
        ListenerStatus(builder)
    }
}
