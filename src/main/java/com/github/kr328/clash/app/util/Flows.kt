/*
 * Flattens a StateFlow whose values each select an inner StateFlow. Reading value goes through the
 * current selection, and collecting switches to each newly selected inner flow, cancelling
 * collection of the previous one.
 */
package com.github.kr328.clash.app.util

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

fun <T> StateFlow<T>.unwrap(transform: T.() -> StateFlow<Any?>): StateFlow<Any?> = object : StateFlow<Any?> {
    override val value: Any?
        get() = transform(this@unwrap.value).value

    override val replayCache: List<Any?>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<Any?>): Nothing {
        this@unwrap.collectLatest {
            transform(it).collect(collector)
        }

        // Collecting a StateFlow never finishes normally, so this line is not reached.
        error("Unreachable")
    }
}
