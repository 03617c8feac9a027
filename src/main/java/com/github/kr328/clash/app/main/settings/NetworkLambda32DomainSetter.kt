/*
 * Callback that overwrites domainState with each string it receives, discarding the previous
 * value.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.MutableState

internal class NetworkLambda32DomainSetter(
    private val domainState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(
        it: String
    ) {
        domainState.value = it
    }
}
