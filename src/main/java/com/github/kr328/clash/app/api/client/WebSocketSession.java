package com.github.kr328.clash.app.api.client;

import kotlinx.coroutines.CoroutineScope;

/**
 * A session can launch coroutines directly.
 */
public interface WebSocketSession extends CoroutineScope {
}
