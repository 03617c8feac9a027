/*
 * Wraps a composable lambda in a class instance that simply invokes it.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

internal class ListenerStatusSlot(private val content:(@Composable () -> Unit)):(@Composable () -> Unit){
    @Composable
    override fun invoke() {
        content()
    }
}
