/*
 * Runs at most one suspending request at a time and exposes its progress and result as state. A
 * finished task stays in the slot, so further submits are dropped until reset clears the slot and
 * cancels the job.
 */
package com.github.kr328.clash.app.util

import com.github.kr328.clash.app.main.profiles.editor.ActionProgress
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TaskRunner<T : Any, R : Any>(
    private val coroutineScope: CoroutineScope,
    private val handler: suspend (TaskReporter<R>, request: T) -> R
) {
    private val runningTask: MutableStateFlow<Task<T, R>?> = MutableStateFlow(null)

    // The mapper only passes each task's own flow on, so its states are those of T and R.
    @Suppress("UNCHECKED_CAST")
    val state = runningTask.unwrap(TaskRunnerStateMapper) as StateFlow<TaskState<T, R>?>

    fun submit(request: T) {
        val task = Task<T, R>(Job(), request)
        // Drops the request if any task, running or finished, holds the slot.
        if ( !runningTask.compareAndSet(null, task))
            return

        val reporter = object : TaskReporter<R> {
            override fun updateProgress(progress: ActionProgress) {
                task.state.value = TaskState.Executing(request, progress)
            }
        }

        val taskJob = coroutineScope.launch(task.job) {
            task.state.value = TaskState.Executing(request, progress = null)

            val result = try {
                Result.success(handler(reporter, request))
            } catch (e: CancellationException) {
                // Clears the slot only if it still holds this task, so a task submitted after
                // reset is kept.
                runningTask.compareAndSet(task, null)

                return@launch
            } catch (e: Exception) {
                // Any other exception becomes a failed result instead of escaping the coroutine.
                Result.failure(e)
            }

            task.state.value = TaskState.Executed(request, result)
        }

        // A job already cancelled at launch never reaches its own cleanup, so the slot is freed
        // here.
        if ( taskJob.isCancelled ) {
            runningTask.value = null
        }
    }

    fun reset() {
        while (true) {
            val current = runningTask.value
            // Clearing before cancelling makes the cancelled task's own compare-and-set fail
            // without touching a newer task.
            if (runningTask.compareAndSet(current, null)) {
                current?.job?.cancel()

                return
            }
        }
    }
}
