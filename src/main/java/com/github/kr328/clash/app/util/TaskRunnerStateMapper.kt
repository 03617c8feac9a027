/*
 * Picks the flow to follow for the current task: the task's own state, or a new flow holding null
 * when idle.
 */
package com.github.kr328.clash.app.util

import kotlinx.coroutines.flow.MutableStateFlow

internal object TaskRunnerStateMapper : (Any?) ->  MutableStateFlow<TaskState<Any, Any>?> {
    override fun invoke(value: Any?): MutableStateFlow<TaskState<Any, Any>?> {
        val task = value as Task<Any, Any>? ?: return MutableStateFlow<TaskState<Any, Any>?>(null)

        return task.state
    }
}
