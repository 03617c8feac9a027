package com.github.kr328.clash.app.util

import com.github.kr328.clash.app.api.API
import com.github.kr328.clash.app.api.Events
import com.github.kr328.clash.misc.Logger
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Emits initialize() at once and again after each event that matches; events that arrive while
 * it runs give one more run. A failed run is logged and tried again after 5 seconds.
 */
fun <T> API.subscribe(event: (Events.Event) -> Boolean, initialize: suspend () -> T): Flow<T> = channelFlow {
    val changed = Channel<Unit>(Channel.CONFLATED)

    // Subscribed before the first run, so a change during it is not missed.
    launch(start = CoroutineStart.UNDISPATCHED) {
        events.events.filter(event).collect { changed.send(Unit) }
    }

    changed.send(Unit)

    for (unit in changed) {
        try {
            send(initialize())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.warn("Retry", "api request failed", arguments = ApiRetryLogger(e))

            delay(TimeUnit.SECONDS.toMillis(5))

            changed.trySend(Unit)
        }
    }
}

/**
 * The same, with the API as an argument.
 */
@JvmName("subscribeTo")
fun <T> subscribe(api: API, event: (Events.Event) -> Boolean, initialize: suspend () -> T): Flow<T> =
    api.subscribe(event, initialize)
