package com.github.kr328.clash.core.bridge

import com.github.kr328.clash.misc.Logger
import java.io.EOFException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/**
 * Calls over a channel in both directions: this side's calls get their replies by call id, and
 * the other side's requests are answered by handler. A failed call is answered with a
 * StatusResponse that holds the error message in UTF-8.
 */
class Bridge(scope: CoroutineScope, channel: Channel, private val handler: Handler) : AutoCloseable {
    private val transport = Transport(channel)
    private val dispatcher = Dispatcher()

    // Ends quietly at EOF, the other side closing the channel; any other error fails the scope.
    private val reader = scope.launch {
        try {
            while (true) {
                val message = transport.readMessage()

                if (message.type == Message.Type.Request) {
                    launch { answer(message) }
                } else if (!dispatcher.dispatchMessage(message)) {
                    message.fd?.close()
                }
            }
        } catch (e: EOFException) {
            Logger.debug("Bridge", "Channel closed")
        }
    }

    private suspend fun answer(request: Message) {
        val reply = try {
            val (data, fd) = request.fd.use { handler.call(request.method, request.data, it) }

            Message(Message.Type.Response, request.callId, request.method, fd, data ?: ByteBuffer.allocate(0))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = Charsets.UTF_8.encode(e.message ?: e.toString())

            Message(Message.Type.StatusResponse, request.callId, request.method, null, error)
        }

        reply.fd.use { transport.writeMessage(reply) }
    }

    /**
     * Sends a request and waits for its reply. Throws when the reply is an error or the channel
     * ends first.
     */
    suspend fun call(method: Int, data: ByteBuffer, fd: Channel.FileDescriptor? = null): ByteBuffer {
        dispatcher.allocReceiver().use { receiver ->
            transport.writeMessage(Message(Message.Type.Request, receiver.callId, method, fd, data))

            // A reply already received is taken before the reader's end.
            val reply = select<Message?> {
                receiver.messages.onReceive { it }
                reader.onJoin { null }
            } ?: throw EOFException("Bridge closed")

            reply.fd?.close()

            if (reply.type == Message.Type.StatusResponse)
                throw IOException(Charsets.UTF_8.decode(reply.data).toString())

            return reply.data
        }
    }

    override fun close() {
        reader.cancel()
    }
}
