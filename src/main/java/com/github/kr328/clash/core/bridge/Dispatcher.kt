/*
 * Routes incoming messages to per-call receivers keyed by call id, each receiver holding its own
 * buffered channel. The map is only touched under its own lock, while dispatchMessage sends
 * outside that lock, so a full buffer suspends the sender without blocking registration or close.
 */
package com.github.kr328.clash.core.bridge

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import java.util.concurrent.atomic.AtomicInteger

class Dispatcher {
    private val receivers = mutableMapOf<Long, Receiver>()
    private val localSequence = AtomicInteger(0)

    fun newReceiver(callId: Long): Receiver {
        val receiver = Receiver(callId)
        synchronized(receivers) {
            // Registering an id twice throws, so an id can be reused only after its receiver is
            // closed.
            if ( receivers.containsKey( callId ) )
                throw IllegalStateException("Call id $callId existed")
            receivers[callId] = receiver
        }
        return receiver
    }

    fun allocReceiver(): Receiver {
        // Local ids count up from 0, so the first allocation gets 0 and the next gets 1.
        return newReceiver(localSequence.getAndAdd(1).toLong())
    }

    suspend fun dispatchMessage(message: Message): Boolean {
        val messages = synchronized(receivers) {
            receivers[message.callId]?.messages
        } ?: return false

        try {
            messages.send( message )
        } catch (e: ClosedSendChannelException) {
            // The receiver was closed after the lookup or while send waited.
            return false
        }

        return true
    }

    inner class Receiver internal constructor(val callId: Long) : AutoCloseable {
        val messages: Channel<Message> = Channel(Channel.BUFFERED)

        /**
         * Removal comes before the channel close, so later dispatches miss the map and return
         * false, while sends already past the lookup fail with ClosedSendChannelException.
         */
        override fun close() {
            synchronized(receivers) {
                receivers.remove(callId)
            }
            messages.close()
        }
    }
}
