/*
 * Streams traffic byte counts from the "/traffic" WebSocket as a cold Flow, opening a new
 * connection after a pause when it fails for reasons other than cancellation, server errors or bad
 * frames. Frames pass from the socket's receiver into the channelFlow, so each collector opens its
 * own connection. Cancelling the collector ends the loop through the rethrown
 * CancellationException.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.ResponseException
import com.github.kr328.clash.app.util.ApiRetryLogger
import com.github.kr328.clash.misc.Logger
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

class Traffic(private val api: API) {
    fun poll() : Flow<Transmit.Bytes> = channelFlow {
        // Reconnect every 5 seconds on transient failures; protocol errors are rethrown
        while (true) {
            try {
                api.ws.open(
                    "/traffic", JsonElement.serializer(),
                    Transmit.Bytes.serializer()
                ) {
                    // Forwards each frame to the collector; send may suspend while the collector
                    // is slow.
                    receiver.consumeEach {
                        this@channelFlow.send(
                            it
                        )
                    }
                }
                // A socket that closes without error ends the flow instead of reconnecting.
                break
            } catch (e: CancellationException) {
                throw e
            } catch (e: ResponseException) {
                throw e
            } catch (e: SerializationException) {
                throw e
            } catch (e: Exception) {
                // Logs the failure, then waits before the loop reconnects.
                Logger.warn("Retry", "api request failed", arguments = ApiRetryLogger(e))
                delay(TimeUnit.SECONDS.toMillis(5))
            }
        }
    }
}
