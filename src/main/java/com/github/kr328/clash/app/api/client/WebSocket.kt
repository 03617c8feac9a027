/*
 * Opens a websocket through the client's OkHttp instance and runs a caller-supplied session over
 * typed messages. Listener callbacks push incoming frames into a raw receive channel, and a writer
 * coroutine drains a raw send channel into the socket. Two pump coroutines translate between raw
 * frames and typed values using appJson and the given serializers, so the session sees only typed
 * channels. When the session returns or throws, the socket is closed with code 1000, then given up
 * to ten seconds to finish closing before it is cancelled along with every child coroutine.
 */
package com.github.kr328.clash.app.api.client

import com.github.kr328.clash.misc.Logger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.serialization.KSerializer
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

class WebSocket(val baseUrl: HttpUrl, val client: com.github.kr328.clash.app.api.client.Client) {

    /**
     * A raw frame, either text or binary, as passed between the listener, the writer and the
     * pumps.
     */
    sealed class Message {
        class Text(val text: String) : Message()
        class Bytes(val bytes: ByteArray) : Message()
    }

    suspend fun<Tx : Any, Rx : Any> open(
        path: String,
        txSerializer: KSerializer<Tx>,
        rxSerializer: KSerializer<Rx>,
        session: suspend com.github.kr328.clash.app.api.client.WebSocketSession<Tx, Rx>.() -> Unit,
    ) {
        withContext(Dispatchers.IO) {
            Logger.debug("WebSocket", "open") {
                value(path, "path")
            }

            // The leading slash is stripped, so "/logs" becomes "logs" and is appended after the
            // base URL's own segments.
            val wsUrl = baseUrl.newBuilder()
                .addPathSegments(path.removePrefix("/"))

            val request = Request.Builder()
                .method("GET", null)

            val tx = Channel<Message>(capacity = Channel.BUFFERED)
            val rx = Channel<Message>(capacity = Channel.BUFFERED)

            val socket = client.okHttp.newWebSocket(request.url(wsUrl.build()).build(), object : WebSocketListener() {
                override fun onMessage(webSocket: okhttp3.WebSocket, bytes: ByteString) {
                    // This blocks the listener thread while rx's buffer is full; once rx is
                    // closed, the send fails and the frame is dropped.
                    rx.trySendBlocking(Message.Bytes(bytes.toByteArray()))
                }

                override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
                    rx.trySendBlocking(Message.Text(text))
                }

                override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
                    // Closing rx normally ends the receive pump cleanly and lets the ten-second
                    // wait in the cleanup return early.
                    rx.close()
                }

                override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
                    this@withContext.coroutineContext.cancelChildren()
                }

                override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
                    // The throwable is passed on through rx, so the receive pump's catch forwards
                    // it to the session's responses channel.
                    rx.close(t)
                }
            })

            // The writer ends when tx is closed or when it is cancelled, and either way its
            // finally block starts the close handshake.
            val writer = launch {
                try {
                    tx.consumeEach { msg ->
                        when (msg) {
                            is Message.Text -> socket.send(msg.text)
                            is Message.Bytes -> socket.send(msg.bytes.toByteString())
                        }
                    }
                } finally {
                    socket.close(1000, null)
                }
            }

            try {
                val wrapper = WebSocketSession.Impl(this, tx, rx)

                // Each typed channel has a capacity of one, so at most one decoded value or one
                // unsent request can wait in it.
                val requests = Channel<Tx>(capacity = 1)
                val responses = Channel<Rx>(capacity = 1)

                wrapper.launch {
                    try {
                        // A decoding error lands in the catch block, so the session sees it as the
                        // failure cause of responses.
                        wrapper.receiver.consumeEach { msg ->
                            when (msg) {
                                is Message.Text -> responses.send(appJson.decodeFromString(rxSerializer, msg.text))
                                is Message.Bytes -> responses.send(appJson.decodeFromString(rxSerializer, String(msg.bytes)))
                            }
                        }

                        responses.close()
                    }catch (e:Exception){
                        responses.close(e)
                    }
                }
                wrapper.launch {
                    try {
                        requests.consumeEach { msg ->
                            wrapper.sender.send(Message.Text(appJson.encodeToString(txSerializer, msg)))
                        }

                        // Closing sender ends the writer's loop, which then closes the socket.
                        wrapper.sender.close()
                    } catch (e: Exception) {
                        wrapper.sender.close(e)
                    }
                }

                // Returning from the session, or throwing from it, runs the cleanup below.
                session(
                    WebSocketSession.Impl(
                        wrapper,
                        requests,
                        responses,
                    )
                )
            } finally {
                writer.cancel()

                Logger.debug("WebSocket", "closed") {
                    value(path, "path")
                }

                socket.close(1000, null)

                withContext(NonCancellable) {
                    // NonCancellable keeps this wait running even when open itself was cancelled;
                    // it ends once rx is closed or after 10000 ms.
                    withTimeoutOrNull(TimeUnit.SECONDS.toMillis(10)) {
                        // wait until the server side closes the connection
                        rx.receiveCatching()
                    }

                    socket.cancel()
                }

                // The pumps end with the socket; without onClosed (a cancel that wins the race
                // against the close handshake ends in onFailure) nothing else would cancel them.
                this@withContext.coroutineContext.cancelChildren()
            }
        }
    }
}
