/*
 * Wraps one WebSocket connection as two channels that are also a coroutine scope: Tx values go out
 * through sender, and Rx values arrive on receiver.
 */
package com.github.kr328.clash.app.api.client

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

interface WebSocketSession<Tx, Rx> : CoroutineScope {
    val sender: SendChannel<Tx>
    val receiver: ReceiveChannel<Rx>

    class Impl<Tx, Rx>(
        private val scope: CoroutineScope,
        override val sender: SendChannel<Tx>,
        override val receiver: ReceiveChannel<Rx>,
    ) : WebSocketSession<Tx, Rx> {
        // Read from the given scope on each access, so coroutines launched on the session are
        // children of that scope's job and end with it.
        override val coroutineContext: CoroutineContext
            get() = scope.coroutineContext
    }
}
