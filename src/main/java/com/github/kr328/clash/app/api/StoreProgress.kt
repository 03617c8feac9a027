/*
 * Reads store-session statuses one by one until the session ends, passing progress stages to the
 * caller and turning a Failed stage into a ResponseException, so completion returns normally and
 * failure propagates as an exception.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RemoteError
import com.github.kr328.clash.app.api.client.ResponseException
import com.github.kr328.clash.app.api.client.WebSocketSession

/**
 * Only Verifying and CompletingProviders statuses reach the callback; this suspends until the
 * session reports Completed or Failed.
 */
suspend fun WebSocketSession<*, Sessions.StoreStatus>.collectStoreProgress(onProgressUpdated: (Sessions.StoreStatus) -> Unit) {
    while (true) {
        val status = receiver.receive()

        when (status.stage) {
            Sessions.StoreStatus.Stage.Verifying, Sessions.StoreStatus.Stage.CompletingProviders -> {
                onProgressUpdated(status)
            }
            Sessions.StoreStatus.Stage.Failed -> {
                // A Failed status with no error text is still reported, with the message
                // "Unknown".
                throw ResponseException(RemoteError(status.error ?: "Unknown"))
            }
            Sessions.StoreStatus.Stage.Completed -> {
                // Leaves the loop, so the function returns once the store finishes.
                break
            }
        }
    }
}
