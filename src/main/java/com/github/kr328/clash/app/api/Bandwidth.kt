/*
 * Streams live byte counts from the "/bandwidth" websocket as a flow, and clears the counters with
 * an HTTP DELETE on the same path. poll wraps one socket session in a retry loop, and reset sends
 * a single request.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.ResponseException
import com.github.kr328.clash.app.api.client.request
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

class Bandwidth(
    private val api: API
) {
    fun poll(): Flow<Transmit.Bytes> = channelFlow {
        // The producer scope is saved here because inside the open block `this` is the socket
        // session, and values must be sent to the flow.
        val inflow = this

        // Reconnect after 5 seconds on any failure except cancellation, HTTP errors and bad payloads
        while (true) {
            try {
                api.ws.open(
                    "/bandwidth",
                    JsonElement.serializer(),
                    Transmit.Bytes.serializer(),
                ) {
                    receiver.consumeEach {
                        inflow.send(it)
                    }
                }

                // A socket that closes normally ends the flow for good, so only a thrown exception
                // leads to a reconnect.
                return@channelFlow
            } catch (e: CancellationException) {
                // This is the supertype of coroutine cancellation, so when the collector stops,
                // the loop stops too.
                throw e
            } catch (e: ResponseException) {
                throw e
            } catch (e: SerializationException) {
                throw e
            } catch (e: Exception) {
                Logger.warn("Retry", "api request failed", arguments = ApiRetryLogger(e))

                delay(TimeUnit.SECONDS.toMillis(5))
            }
        }
    }

    suspend fun reset() {
        // Failures reach the caller as they are, with no retry.
        api.http.request<Unit>("/bandwidth", method = RequestBuilder.Method.DELETE)
    }
}
