/*
 * Frames messages over a Channel as a 20-byte header followed by length payload bytes, with an
 * optional descriptor sent along with the header. Separate mutexes serialize reads and writes
 * independently, so a read and a write can overlap but two frames in one direction never
 * interleave.
 */
package com.github.kr328.clash.core.bridge

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.nio.ByteBuffer

class Transport(private val channel: Channel) {
    private val readLock = Mutex()
    private val writeLock = Mutex()

    private suspend fun readHeader(): Pair<Message.Header, Channel.FileDescriptor?>  {
        // 5 * 4 = 20 bytes, matching the int, long, int, int layout of Header.putAt.
        val buffer = ByteBuffer.allocate( 5 * 4 )
        val fd = channel.readFully(buffer)

        buffer.flip()

        val typeIndex = buffer.int
        val type = Message.Type.all.getOrNull(typeIndex)
        // An unknown type or a negative length closes the received descriptor before throwing,
        // since no caller would ever get it.
        if (type == null) {
            fd?.close()
            throw IOException("Invalid message type $typeIndex")
        }

        val header = Message.Header(
                type,
                buffer.long,
                buffer.int,
                buffer.int
        )

        if (header.length < 0) {
            fd?.close()
            throw IOException("Invalid message length ${header.length}")
        }

        return Pair( header, fd )
    }

    private suspend fun readPayload(length: Int): ByteBuffer {
        // The buffer grows by doubling, capped at length, instead of trusting the length up front;
        // for 200000 it reads 65536, grows to 131072, then to 200000. A length of 0 returns an
        // empty buffer at once.
        var buffer = ByteBuffer.allocate( minOf( length, PAYLOAD_CHUNK_SIZE ) )

        while (true) {
            // a descriptor received along with the payload is not used
            channel.readFully( buffer )?.close()

            if (buffer.capacity() == length)
                return buffer

            // Doubling in Long avoids Int overflow for capacities above 1 GiB.
            val grown = ByteBuffer.allocate( minOf( length.toLong(), buffer.capacity().toLong() * 2 ).toInt() )
            buffer.flip()
            grown.put(buffer)
            buffer = grown
        }
    }

    private companion object {
        private const val PAYLOAD_CHUNK_SIZE = 64 * 1024
    }

    suspend fun readMessage(): Message {
        readLock.withLock {
            val (header, fd) = readHeader()
            // The header's descriptor is closed when its payload can't be read.
            val buffer = try { readPayload( header.length ) } catch (e: Exception) { fd?.close(); throw e }

            // The flip leaves the payload readable from position 0 to its length.
            buffer.flip()

            return Message(
                    header.type,
                    header.callId,
                    header.method,
                    fd,
                    buffer
            )
        }
    }

    suspend fun writeMessage(message: Message) {
        writeLock.withLock {
            val header = Message.Header(
                    message.type,
                    message.callId,
                    message.method,
                    message.data.remaining()
            )
            val fd = message.fd

            val buffer = ByteBuffer.allocate( 5 * 4 )
            header.putAt(buffer)
            buffer.flip()

            // The descriptor rides with the header bytes, where readHeader expects it, and the
            // payload goes without one.
            channel.writeFully(buffer, fd)
            channel.writeFully( message.data, null )
        }
    }
}
