package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RemoteError
import com.github.kr328.clash.app.api.client.ResponseException
import com.github.kr328.clash.app.api.client.WebSocketSession

/**
 * Only READY and PROGRESS statuses reach the callback; this suspends until the session reports
 * FINISHED or FAILED.
 */
suspend fun WebSocketSession<*, Sessions.StoreStatus>.collectStoreProgress(onProgressUpdated: (Sessions.StoreStatus) -> Unit) {
    while (true) {
        val it = receiver.receive()

        when (it.stage) {
            StoreStage.READY, StoreStage.PROGRESS -> {
                onProgressUpdated(it)
            }
            StoreStage.FAILED -> {
                // A failure without a message still ends collection, with "Unknown" as the error
                // text.
                throw ResponseException(RemoteError(it.error ?: "Unknown"))
            }
            StoreStage.FINISHED -> {
                break
            }
        }
    }
}
