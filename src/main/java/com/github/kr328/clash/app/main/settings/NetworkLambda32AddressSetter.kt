/*
 * Callback that stores each string it receives in addressState, so Compose readers of that state
 * recompose.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.MutableState

internal class NetworkLambda32AddressSetter(
    private val addressState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(
        it: String
    ) {
        addressState.value = it
    }
}
