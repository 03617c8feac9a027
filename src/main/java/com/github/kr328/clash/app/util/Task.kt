/*
 * Pairs a task's Job with observable state that starts as TaskState.Initialize of the initial
 * value.
 */
package com.github.kr328.clash.app.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

internal class Task<T : Any, R : Any>(val job: Job, initial: T) {
    val state = MutableStateFlow<TaskState<T, R>?>(TaskState.Initialize(initial))
}
