/*
 * Tests Bridge and Transport over a connected Unix socket pair. The app side is a Bridge on the
 * first end. The test plays the core with a bare Transport on the second end, reading and writing
 * Message frames by hand. The tests cover replies matched to calls by call id, core requests
 * served by DesktopPlatform and answered with a Response, an unserved method answered with a
 * StatusResponse holding the error text, and a file descriptor sent along with a message.
 */
package com.github.kr328.clash.core.bridge

import com.github.kr328.clash.compat.FileCompat
import com.github.kr328.clash.core.DesktopPlatform
import com.github.kr328.clash.io.configurePoller
import com.google.flatbuffers.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.util.TimeZone
import kotlin.io.path.readText
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class BridgeTest {
    /**
     * Both ends are configured for the poller before any Channel wraps them.
     */
    private val pair = FileCompat.createUnixSocketPair().apply {
        first().configurePoller()
        second().configurePoller()
    }
    private val core = Transport(Channel(pair.second()))

    @After
    fun close() = pair.close()

    /**
     * Decodes the bytes from the buffer's position to its limit as UTF-8.
     */
    private fun text(data: ByteBuffer) = Charsets.UTF_8.decode(data).toString()

    @Test
    fun repliesMatchCallsById() = runBlocking {
        Bridge(this, Channel(pair.first()), DesktopPlatform).use { bridge ->
            val first = async { text(bridge.call(7, Charsets.UTF_8.encode("a"))) }
            val second = async { text(bridge.call(7, Charsets.UTF_8.encode("b"))) }
            val requests = listOf(core.readMessage(), core.readMessage())

            // Answered in reverse order, each with its request's payload
            for (request in requests.reversed())
                // Answering in reverse makes a bridge that matched replies by arrival order return
                // ("b", "a") and fail.
                core.writeMessage(Message(Message.Type.Response, request.callId, request.method, null, request.data))

            assertEquals("a" to "b", first.await() to second.await())
        }
    }

    @Test
    fun coreRequestAnsweredByPlatform() = runBlocking {
        // The default zone is set before the Bridge starts. Asia/Shanghai is 8 hours ahead, so 8 ×
        // 3600 × 1000 = 28800000 ms.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))

        Bridge(this, Channel(pair.first()), DesktopPlatform).use {
            core.writeMessage(Message(Message.Type.Request, 42, 1, null, ByteBuffer.allocate(0)))
            val reply = core.readMessage()
            val zone = object : Table() {
                init {
                    reply.data.order(ByteOrder.LITTLE_ENDIAN)
                    // A flatbuffer starts with a little-endian int giving the root table's offset,
                    // and __reset points this Table there.
                    __reset(reply.data.getInt(0), reply.data)
                }

                // Vtable slots 4 and 6 are the table's first two fields: a string id and a long
                // offset.
                val id = __string(__offset(4) + bb_pos)
                val offset = bb.getLong(__offset(6) + bb_pos)
            }

            assertEquals(Message.Type.Response to 42L, reply.type to reply.callId)
            assertEquals("Asia/Shanghai" to 28800000L, zone.id to zone.offset)

            // A method the platform doesn't serve is answered with its error
            core.writeMessage(Message(Message.Type.Request, 43, 9, null, ByteBuffer.allocate(0)))
            val error = core.readMessage()

            assertEquals(Message.Type.StatusResponse to 43L, error.type to error.callId)
            assertEquals("Unsupported!", text(error.data))
        }
    }

    @Test
    fun descriptorPassedWithMessage() = runBlocking {
        val file = Files.createTempFile("bridge", ".txt")
        val fd = Channel.FileDescriptor(java.io.FileOutputStream(file.toFile()).fd)

        Transport(Channel(pair.first())).writeMessage(Message(Message.Type.Push, 1, 0, fd, ByteBuffer.allocate(1)))
        // Closing this copy right after sending shows the receiver holds its own descriptor, since
        // it still writes the file below.
        fd.close()

        val received = core.readMessage().fd!!

        java.io.FileOutputStream(received.fd).use { it.write("passed".toByteArray()) }
        assertEquals("passed", file.readText())
    }
}
