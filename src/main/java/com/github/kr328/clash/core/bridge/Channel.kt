package com.github.kr328.clash.core.bridge

import com.github.kr328.clash.compat.FileCompat
import com.github.kr328.clash.compat.LibC
import com.github.kr328.clash.io.poller
import com.github.kr328.clash.io.write
import com.sun.jna.LastErrorException
import com.sun.jna.Memory
import com.sun.jna.Native
import java.io.EOFException
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.SelectionKey
import java.nio.channels.SocketChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The byte stream the bridge frames its messages on: one end of the socket pair shared with the
 * core, already configured with a poller. A descriptor travels beside the bytes as SCM_RIGHTS.
 */
class Channel(private val channel: SocketChannel) {
    class FileDescriptor(val fd: java.io.FileDescriptor) : AutoCloseable {
        override fun close() {
            // Closing a stream over the descriptor closes the descriptor itself.
            FileInputStream(fd).close()
        }
    }

    private val handle = FileCompat.getFileDescriptorHandle(FileCompat.getFileDescriptorFromSocketChannel(channel))

    /**
     * Fills the buffer completely; returns a descriptor that came with the bytes, or null.
     */
    suspend fun readFully(buffer: ByteBuffer): FileDescriptor? = withContext(Dispatchers.IO) {
        var fd: FileDescriptor? = null

        while (buffer.hasRemaining()) {
            val (length, received) = transfer(buffer, null)

            if (fd == null) fd = received else received?.close()

            if (length < 0) {
                fd?.close()

                throw EOFException("Channel $channel reach EOF")
            }

            if (length == 0) channel.poller.awaitOpsAvailable(SelectionKey.OP_READ)
        }

        fd
    }

    suspend fun writeFully(buffer: ByteBuffer, fd: FileDescriptor?) {
        // The descriptor goes with the first bytes that the socket takes.
        if (fd != null) withContext(Dispatchers.IO) {
            while (transfer(buffer, fd).first == 0)
                channel.poller.awaitOpsAvailable(SelectionKey.OP_WRITE)
        }

        channel.poller.write(buffer)
    }

    /**
     * One recvmsg (send == null) or sendmsg on the non-blocking socket, with room for one
     * descriptor. Returns the bytes moved (0 when the socket isn't ready, -1 at EOF) and the
     * descriptor received. The block
     * holds, for 64-bit Linux: msghdr (56 bytes), iovec (16), cmsghdr with one int (24).
     */
    private fun transfer(buffer: ByteBuffer, send: FileDescriptor?): Pair<Int, FileDescriptor?> {
        val data = Memory(buffer.remaining().toLong())
        val block = Memory(96).apply { clear() }

        block.setPointer(56, data)
        block.setLong(64, data.size())
        block.setPointer(16, block.share(56))
        block.setLong(24, 1)
        block.setPointer(32, block.share(72))
        block.setLong(40, 24)

        val length = if (send == null) {
            LibC.recvmsg(handle, block, MSG_CMSG_CLOEXEC)
        } else {
            val bytes = ByteArray(buffer.remaining()).also { buffer.duplicate().get(it) }

            data.write(0, bytes, 0, bytes.size)
            block.setLong(72, 20)
            block.setInt(80, SOL_SOCKET)
            block.setInt(84, SCM_RIGHTS)
            block.setInt(88, FileCompat.getFileDescriptorHandle(send.fd))

            LibC.sendmsg(handle, block, MSG_NOSIGNAL)
        }.toInt()

        if (length < 0) {
            val errno = Native.getLastError()

            if (errno == LibC.EAGAIN) return 0 to null

            throw IOException(LastErrorException(errno).message)
        }

        if (send != null) {
            buffer.position(buffer.position() + length)

            return length to null
        }

        buffer.put(data.getByteArray(0, length))

        val received = if (block.getLong(40) >= 20 && block.getInt(80) == SOL_SOCKET && block.getInt(84) == SCM_RIGHTS)
            FileDescriptor(FileCompat.createFileDescriptor(block.getInt(88)))
        else
            null

        return (if (length == 0) -1 else length) to received
    }

    private companion object {
        const val SOL_SOCKET = 1
        const val SCM_RIGHTS = 1
        const val MSG_NOSIGNAL = 0x4000
        const val MSG_CMSG_CLOEXEC = 0x40000000
    }
}
