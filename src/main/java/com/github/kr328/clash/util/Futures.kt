/*
 * Suspends a coroutine until a CompletionStage finishes, then resumes it with the stage's value or
 * throws the stage's failure.
 */
package com.github.kr328.clash.util

import java.util.concurrent.CompletionStage

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun CompletionStage<*>.await(): Any? = suspendCancellableCoroutine {
    // The callback does nothing if the coroutine was cancelled while waiting.
    whenComplete { value, throwable ->
        if (it.isCancelled) return@whenComplete

        if (throwable != null) {
            it.resumeWithException(throwable)
        }
        else {
            it.resume(value)
        }
    }
}
