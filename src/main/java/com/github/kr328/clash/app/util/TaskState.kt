/*
 * States of a request: waiting, running with optional progress, and finished with success or
 * failure. Nothing lets each state fit any result type.
 */
package com.github.kr328.clash.app.util

import com.github.kr328.clash.app.main.profiles.editor.ActionProgress

sealed class TaskState<out T : Any, out R : Any> {
    data class Initialize<T : Any>(val request: T) : TaskState<T, Nothing>()
    data class Executing<T : Any>(val request: T, val progress: ActionProgress?) : TaskState<T, Nothing>()
    data class Executed<T : Any, R : Any>(val request: T, val result: Result<R>) :TaskState<T, R>()
}
