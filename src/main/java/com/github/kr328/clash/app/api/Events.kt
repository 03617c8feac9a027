/*
 * Turns the server's "/events" websocket into one shared stream of typed events. Each incoming
 * payload carries a source tag and a raw JSON body. The tag picks which Event subclass the body is
 * decoded into and sent downstream. The stream runs in the API's coroutine scope only while
 * someone collects it, and the loop reconnects around any failure it does not rethrow.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.ResponseException
import com.github.kr328.clash.app.api.client.appJson
import com.github.kr328.clash.app.util.ApiRetryLogger
import com.github.kr328.clash.misc.Logger
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

class Events(private val api: API) {
    /**
     * channelFlow is used so the websocket callback, a separate lambda, can still send decoded
     * events into this flow.
     */
    val events: Flow<Event> = channelFlow<Event> {
        // Reconnect every 5 seconds on transient failures; API and decoding errors are rethrown.
        while (true) {
            try {
                Logger.debug("Events", "Restart events receivers")

                try {
                    api.ws.open(
                        "/events",
                        JsonElement.serializer(),
                        Event.Payload.serializer(),
                    ) {
                        // Decoding happens on each payload in arrival order, and send suspends
                        // while downstream is slow, so events are never reordered or dropped here.
                        receiver.consumeEach { payload ->
                            when (payload.source) {
                                Event.Payload.Source.Executor -> {
                                    send(
                                        appJson.decodeFromJsonElement(
                                            Event.Executor.serializer(),
                                            payload.event,
                                        )
                                    )
                                }
                                Event.Payload.Source.Profile -> {
                                    send(
                                        appJson.decodeFromJsonElement(
                                            Event.Profile.serializer(),
                                            payload.event,
                                        )
                                    )
                                }
                                Event.Payload.Source.Listener -> {
                                    send(
                                        appJson.decodeFromJsonElement(
                                            Event.Listener.serializer(),
                                            payload.event,
                                        )
                                    )
                                }
                                // A Network payload's JSON body is ignored; only the fact that it
                                // arrived matters.
                                Event.Payload.Source.Network -> {
                                    send(Event.Network)
                                }
                            }
                        }
                    }
                } finally {
                    // Runs whether the socket closed normally or threw, so every connection
                    // attempt logs its end.
                    Logger.debug("Events", "Events finished")
                }

                // A socket that closes without an exception ends the flow for good instead of
                // reconnecting.
                break
            } catch (e: CancellationException) {
                // Cancellation must escape the loop; otherwise the generic catch below would log
                // it as a failure and reconnect after the collector has gone.
                throw e
            } catch (e: ResponseException) {
                throw e
            } catch (e: SerializationException) {
                throw e
            } catch (e: Exception) {
                // Only exceptions not rethrown above reach here, for example a dropped connection,
                // and they fall through to the delay.
                Logger.warn("Retry", "api request failed", arguments = ApiRetryLogger(e))
            }

            // Runs only after a logged failure; the break above skips it, so 5000 ms pass between
            // attempts.
            delay(TimeUnit.SECONDS.toMillis(5))
        }
    }.shareIn(api.coroutineScope, SharingStarted.WhileSubscribed())

    sealed class Event {
        @Serializable
        data class Payload(val source: Source, val event: JsonElement) {
            enum class Source {
                Executor, Profile, Listener, Network,
            }
        }

        @Serializable
        data class Executor(val type: Type) : Event() {
            enum class Type {
                StatusChanged, ConfigChanged, GeneralChanged
            }
        }

        // uuid defaults to null when the body leaves it out.
        @Serializable
        data class Profile(
            val type: Type,
            @Serializable(with = UUIDSerializer::class) val uuid: UUID? = null,
        ) : Event() {
            enum class Type {
                Added, Removed, Modified, Reconfigured,
            }
        }

        @Serializable
        data class Listener(val type: Type, val listenerType: Listeners.Type) : Event() {
            enum class Type {
                StatusChanged, ConfigChanged,
            }
        }

        // Has no fields, so a single instance serves every network event.
        object Network : Event()
    }
}
