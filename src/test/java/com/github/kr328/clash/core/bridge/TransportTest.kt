/*
 * Checks Transport's framing over a real Unix-domain socket connection. A large payload survives a
 * write and a read intact, together with its type, call id and method. A header with an unknown
 * type or a negative length makes readMessage throw IOException.
 */
package com.github.kr328.clash.core.bridge

import com.github.kr328.clash.io.configurePoller
import com.github.kr328.clash.io.poller
import com.github.kr328.clash.io.write
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files

class TransportTest {
    private val path = Files.createTempDirectory("transport").resolve("socket")
    /**
     * The socket path sits in a new temporary folder, so binding finds it free; close deletes it.
     */
    private val server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(path))
    private val left = SocketChannel.open(UnixDomainSocketAddress.of(path)).apply { configurePoller() }
    private val right = server.accept().apply { configurePoller() }

    @After
    fun close() {
        listOf(left, right, server).forEach { it.close() }
        Files.deleteIfExists(path)
    }

    @Test
    fun messageRoundTrip() = runBlocking {
        // The bytes run 0..127, then -128..-1, over and over, so a dropped or shifted chunk breaks
        // the comparison.
        val payload = ByteArray(200000) { it.toByte() }

        Transport(Channel(left)).writeMessage(Message(Message.Type.Response, 7, 3, null, ByteBuffer.wrap(payload)))
        val message = Transport(Channel(right)).readMessage()

        assertEquals(Message.Type.Response, message.type)
        assertEquals(7L, message.callId)
        assertEquals(3, message.method)
        assertEquals(ByteBuffer.wrap(payload), message.data)
    }

    @Test
    fun badHeaderRefused() = runBlocking {
        val transport = Transport(Channel(right))

        for ((type, length) in listOf(6 to 0, 0 to -1)) {
            // A hand-made 20-byte header (4 + 8 + 4 + 4) with no payload: the type int, a long 1,
            // an int 0 and the length int.
            left.poller.write(ByteBuffer.allocate(20).putInt(type).putLong(1).putInt(0).putInt(length).flip())

            // Both bad headers go to the same transport, and each must throw: type 6 with length
            // 0, and type 0 with length -1.
            assertThrows(IOException::class.java) { runBlocking { transport.readMessage() } }
        }
    }
}
