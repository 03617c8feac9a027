/*
 * Releases a server session without making the caller wait: the delete runs on a shared IO scope,
 * and a failure is only logged with its id.
 */
package com.github.kr328.clash.app.main.profiles

import com.github.kr328.clash.app.api.API
import com.github.kr328.clash.misc.Logger
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun API.releaseSession(sessionId: UUID) {
    SessionsReleaseScope.launch {
        try {
            sessions.deleteSession(sessionId)
        } catch (e: Exception) {
            Logger.warn(TAG, "Release session failed", e) {
                value(sessionId, "id")
            }
        }
    }
}

/**
 * Nothing in this file cancels this scope, so a release keeps running after its caller is gone.
 */
private val SessionsReleaseScope = CoroutineScope(Dispatchers.IO)

private const val TAG = "Sessions"
