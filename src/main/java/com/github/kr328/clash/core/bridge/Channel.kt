package com.github.kr328.clash.core.bridge

import com.github.kr328.clash.io.poller
import com.github.kr328.clash.io.readFully
import com.github.kr328.clash.io.write
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel

/**
 * The byte stream the bridge frames its messages on: one end of the socket pair shared with the
 * core, already configured with a poller.
 */
class Channel(private val channel: SocketChannel) {
    class FileDescriptor(val fd: java.io.FileDescriptor) : AutoCloseable {
        override fun close() {
            // Closing a stream over the descriptor closes the descriptor itself.
            FileInputStream(fd).close()
        }
    }

    /**
     * Fills the buffer completely; returns a descriptor that came with the bytes, or null.
     */
    suspend fun readFully(buffer: ByteBuffer): FileDescriptor? {
        channel.poller.readFully(buffer)

        return null
    }

    suspend fun writeFully(buffer: ByteBuffer, fd: FileDescriptor?) {
        if (fd != null)
            throw IOException("Passing a file descriptor is not supported")

        channel.poller.write(buffer)
    }
}
