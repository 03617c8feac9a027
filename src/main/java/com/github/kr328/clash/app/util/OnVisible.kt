package com.github.kr328.clash.app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.Flow

@Composable
fun localLifecycleOwner(): LifecycleOwner.Companion {
    return LifecycleOwner
}

@Composable
fun <T> Flow<T>.collectAsStateOnVisible(initial: T): State<T> {
    // Collects for as long as this stays composed; visibility never pauses it.
    return this.collectAsState(initial = initial)
}

// Visibility is not tracked here, so the block is simply run again and again.
suspend fun LifecycleOwner.repeatOnVisible(block: suspend () -> Unit): Nothing {
    // Runs until cancelled; a block that returns at once is restarted at once.
    while (true) {
        block()
    }
}
