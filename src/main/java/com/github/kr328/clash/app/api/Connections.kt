/*
 * Streams connection counts from a websocket endpoint as a cold Flow and clears them with an HTTP
 * DELETE on the same path. A transport failure leads to a reconnect after five seconds, while
 * cancellation, response errors and decoding errors end the flow.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.ResponseException
import com.github.kr328.clash.app.api.client.decode
import com.github.kr328.clash.app.util.ApiRetryLogger
import com.github.kr328.clash.misc.Logger
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Suppress("EXPERIMENTAL_API_USAGE")
class Connections(private val api: API) {
    @Serializable
    data class Count(
        val now: ULong,
        val history: ULong,
    ) {
        companion object {
            /**
             * JvmField lets Java callers read Zero as a plain static field.
             */
            @JvmField
            val Zero = Count(0u, 0u)
        }
    }

    fun countPoll(): Flow<Count> {
        return channelFlow {
            while (true) {
                try {
                    api.ws.open(
                        "/connections/count",
                        JsonElement.serializer(),
                        Count.serializer()
                    ) {
                        for (count in receiver) {
                            // send suspends once the channel buffer is full, so a slow collector
                            // slows the reading of messages.
                            send(count)
                        }
                    }

                    // A socket stream that ends normally stops polling; only an exception leads to
                    // a reconnect.
                    break
                } catch (e: CancellationException) {
                    // Rethrown so the catch-all below cannot swallow cancellation of the
                    // collector.
                    throw e
                } catch (e: ResponseException) {
                    throw e
                } catch (e: SerializationException) {
                    throw e
                } catch (e: Exception) {
                    // Any other failure is logged and the connection retried after a pause
                    Logger.warn("Retry", "api request failed", arguments = ApiRetryLogger(e))
                    delay(TimeUnit.SECONDS.toMillis(5))
                }
            }
        }
    }

    suspend fun countReset() {
        withContext(Dispatchers.IO) {
            // use closes the response after its body is decoded as Unit.
            api.http.request("/connections/count", null, RequestBuilder.Method.DELETE) { }
                .use { it.decode(typeOf<Unit>()) as Unit }
        }
    }
}
