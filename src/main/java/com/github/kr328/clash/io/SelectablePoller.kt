package com.github.kr328.clash.io

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.nio.channels.CancelledKeyException
import java.nio.channels.SelectableChannel
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.spi.AbstractSelectableChannel
import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private val registerLock = Any()

/**
 * One selector for every poller, served by a daemon thread that resumes the waiters of each
 * ready key.
 */
val localSelector: Selector = Selector.open().also { selector ->
    thread(name = "LocalSelector", isDaemon = true) {
        while (true) {
            // Registration holds the lock and wakes the selector, so it never waits on select.
            synchronized(registerLock) {}

            selector.select()

            selector.selectedKeys().apply {
                forEach { (it.attachment() as SelectablePoller).dispatch(it) }
                clear()
            }
        }
    }
}

class SelectablePoller(val channel: SelectableChannel) : AutoCloseable {
    private val waiters = mutableListOf<Pair<Int, CancellableContinuation<Unit>>>()
    private val key: SelectionKey
    private var closed = false

    init {
        key = synchronized(registerLock) {
            localSelector.wakeup()

            channel.register(localSelector, 0, this)
        }
    }

    internal fun dispatch(key: SelectionKey) {
        val resumed = synchronized(this) {
            // A key cancelled by closing the channel wakes every waiter, whose next call fails.
            val ready = try { key.readyOps() } catch (e: CancelledKeyException) { -1 }
            val (done, rest) = waiters.partition { it.first and ready != 0 }

            waiters.retainAll(rest)
            try {
                key.interestOps(rest.fold(0) { ops, it -> ops or it.first })
            } catch (ignored: CancelledKeyException) {
            }

            done
        }

        resumed.forEach { it.second.resume(Unit) }
    }

    /**
     * Suspends until the channel is ready for any of ops. Throws IllegalStateException once the
     * poller is closed.
     */
    suspend fun awaitOpsAvailable(ops: Int) {
        suspendCancellableCoroutine { cont ->
            val waiter = ops to cont

            synchronized(this) {
                if (closed || !key.isValid)
                    throw IllegalStateException("Poller of $channel closed")

                waiters += waiter
                key.interestOps(key.interestOps() or ops)
            }

            cont.invokeOnCancellation {
                synchronized(this) { waiters.remove(waiter) }
            }

            localSelector.wakeup()
        }
    }

    override fun close() {
        val pending = synchronized(this) {
            closed = true
            key.cancel()

            waiters.toList().also { waiters.clear() }
        }

        localSelector.wakeup()

        pending.forEach { it.second.resumeWithException(IllegalStateException("Poller of $channel closed")) }
    }
}

fun configurePoller(channel: SelectableChannel) = channel.configurePoller()

@JvmName("pollerOf")
fun AbstractSelectableChannel.getPoller(): SelectablePoller = poller
