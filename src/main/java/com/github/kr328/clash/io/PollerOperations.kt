/*
 * Suspending I/O helpers for nonblocking channels, built on SelectablePoller. Each operation runs
 * on Dispatchers.IO and tries the channel call; when it makes no progress, it suspends in
 * awaitOpsAvailable for the matching readiness op and then retries. The poller getter finds the
 * channel's key for localSelector and throws IllegalStateException if there is none, so
 * configurePoller must run first.
 */
package com.github.kr328.clash.io

import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.EOFException
import java.net.SocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.nio.channels.SelectableChannel
import java.nio.channels.SelectionKey
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.channels.WritableByteChannel
import java.nio.channels.spi.AbstractSelectableChannel

fun SelectableChannel.configurePoller() {
    // In nonblocking mode, read, write and accept return 0 or null instead of blocking the IO
    // thread, which is what the retry loops below depend on.
    configureBlocking(false)
    SelectablePoller(this)
}

val AbstractSelectableChannel.poller: SelectablePoller
    get() = (keyFor(localSelector) ?: throw IllegalStateException("Channel $this not configured"))
        .attachment() as SelectablePoller

suspend fun SelectablePoller.read(buffer: ByteBuffer): Int = withContext(Dispatchers.IO) {
    while (true) {
        // A result of 0 means no bytes are available yet, so the loop waits for OP_READ and tries
        // again.
        val length = (channel as ReadableByteChannel).read(buffer)

        // A result of -1 (end of stream) is handed back to the caller
        if (length != 0)
            return@withContext length

        awaitOpsAvailable(SelectionKey.OP_READ)
    }
    0
}

suspend fun SelectablePoller.write(buffer: ByteBuffer): Int = withContext(Dispatchers.IO) {
    var total = 0

    while (buffer.hasRemaining()) {
        // Partial writes add up. For example, with 10 bytes remaining, writes of 4, then 0 (wait
        // for OP_WRITE), then 6 give a total of 10.
        val size = (channel as WritableByteChannel).write(buffer)

        if (size != 0)
            total += size
        else awaitOpsAvailable(SelectionKey.OP_WRITE)
    }

    total
}

suspend fun SelectablePoller.accept(): SocketChannel = withContext(Dispatchers.IO) {
    while (true) {
        val client = (channel as ServerSocketChannel).accept()
        if (client != null) return@withContext client

        awaitOpsAvailable(SelectionKey.OP_ACCEPT)
    }
    null!!
}

suspend fun SelectablePoller.connect(address: SocketAddress) = withContext(Dispatchers.IO) {
    try {
        // If connect returns true, the connection is already complete. Otherwise, wait for
        // OP_CONNECT and let finishConnect complete it. Any failure is logged with the address and
        // rethrown.
        if ((channel as SocketChannel).connect(address))
            return@withContext

        awaitOpsAvailable(SelectionKey.OP_CONNECT)
    } catch (e: Exception) {
        Logger.debug("Socket", "Connect failed") { value(address, "address") }

        throw e
    }

    try {
        (channel as SocketChannel).finishConnect()
    } catch (e: Exception) {
        Logger.debug("Socket", "Connect failed") { value(address, "address") }

        throw e
    }
}

suspend fun SelectablePoller.readFully(buffer: ByteBuffer): Int = withContext(Dispatchers.IO) {
    // The returned count is what remained when the call began. An end of stream before the buffer
    // fills raises EOFException.
    val size = buffer.remaining()

    while (buffer.hasRemaining()) {
        if (read(buffer) < 0)
            throw EOFException("Channel ${this@readFully} reach EOF")
    }

    size
}
