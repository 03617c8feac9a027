package com.github.kr328.clash.app.api.client;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.channels.SendChannel;

/**
 * Pairs an outgoing and an incoming channel with a scope, and shares that scope's context.
 */
public final class WebSocketSession$Impl implements WebSocketSession, CoroutineScope {
    private final SendChannel sender;
    private final ReceiveChannel receiver;
    private final CoroutineScope scope;

    public WebSocketSession$Impl(CoroutineScope scope, BufferedChannel sender,
                                 BufferedChannel receiver) {
        this.sender = sender;
        this.receiver = receiver;
        this.scope = scope;
    }

    public final SendChannel getSender() {
        return sender;
    }

    public final ReceiveChannel getReceiver() {
        return receiver;
    }

    /**
     * Coroutines launched on the session run in the given scope's context, and are cancelled with
     * it.
     */
    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }
}
