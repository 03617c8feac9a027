/*
 * Wraps a fixed boolean so that BooleanText can be handed around as a plain composable lambda.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

class BooleanTextRestart(private val value: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BooleanText(value)
    }
}
