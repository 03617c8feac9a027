/*
 * Lets a running task report how far its action has progressed.
 */
package com.github.kr328.clash.app.util

import com.github.kr328.clash.app.main.profiles.editor.ActionProgress

interface TaskReporter<R : Any> {
    fun updateProgress(progress: ActionProgress)
}
