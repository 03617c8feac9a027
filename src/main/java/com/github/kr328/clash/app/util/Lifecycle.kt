/*
 * LifecycleOwner's companion is itself an owner, so the bare name serves as an instance; the flow
 * helper seeds the state with the flow's current value.
 */
package com.github.kr328.clash.app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.StateFlow

interface LifecycleOwner {
    companion object : LifecycleOwner
}

@Composable
fun <T> StateFlow<T>.collectAsStateOnVisible(): State<T> {
    return collectAsStateOnVisible(value)
}
