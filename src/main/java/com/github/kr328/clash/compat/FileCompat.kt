/*
 * Bridges NIO channels and raw POSIX descriptors. It makes a connected Unix socket pair and reads
 * the integer handle out of a channel's FileDescriptor by reflection. It also wraps a handle back
 * into a FileDescriptor and switches close-on-exec through fcntl. The reflected fd field is looked
 * up once and shared by the getter and the setter.
 */
package com.github.kr328.clash.compat

import com.sun.jna.LastErrorException
import com.sun.jna.Native
import java.io.Closeable
import java.io.FileDescriptor
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files

/**
 * Descriptors under the JDK's channels. Reading them needs `--add-opens java.base/sun.nio.ch` and
 * `java.base/java.io`.
 */
object FileCompat {
    private const val F_GETFD = 1
    private const val F_SETFD = 2
    private const val FD_CLOEXEC = 1

    /**
     * Resolved when the object first loads; if the java.io package is not opened, setting
     * isAccessible throws there and every member of this object fails with it.
     */
    private val fdField = FileDescriptor::class.java.getDeclaredField("fd").apply { isAccessible = true }

    /**
     * Owns both ends: closing the pair closes first and then second.
     */
    class SocketPair(private val first: SocketChannel, private val second: SocketChannel) : Closeable {
        fun first(): SocketChannel = first
        fun second(): SocketChannel = second

        override fun close() {
            first.close()
            second.close()
        }
    }

    /**
     * A connected pair of Unix stream sockets: a server on a temporary path takes one connection,
     * then the path is removed.
     */
    fun createUnixSocketPair(): SocketPair {
        // The server exists only to make one connection; use closes it once the pair is built, and
        // the connected channels outlive it. bind(null) picks a temporary socket path.
        ServerSocketChannel.open(StandardProtocolFamily.UNIX).use { server ->
            val address = server.bind(null).localAddress as UnixDomainSocketAddress

            try {
                // Connecting first leaves the connection pending in the backlog, so the blocking
                // accept below returns it at once.
                val first = SocketChannel.open(address)

                return SocketPair(first, server.accept())
            } finally {
                Files.deleteIfExists(address.path)
            }
        }
    }

    /**
     * getFD is looked up on the channel's runtime class and called reflectively.
     */
    fun getFileDescriptorFromSocketChannel(channel: SocketChannel): FileDescriptor {
        return channel.javaClass.getMethod("getFD").apply { isAccessible = true }.invoke(channel) as FileDescriptor
    }

    fun getFileDescriptorHandle(fd: FileDescriptor): Int = fdField.getInt(fd)

    fun createFileDescriptor(handle: Int): FileDescriptor = FileDescriptor().also { fdField.setInt(it, handle) }

    /**
     * Clears or sets close-on-exec: only an inheritable descriptor reaches a spawned process.
     */
    fun setFileDescriptorInheritable(fd: FileDescriptor, inheritable: Boolean) {
        if (!setInheritable(getFileDescriptorHandle(fd), inheritable))
            throw IOException(LastErrorException(Native.getLastError()).message)
    }

    /**
     * Returns false at the first failing fcntl so the caller can read errno. For example, flags 1
     * with inheritable true become 0, and flags 0 with inheritable false become 1.
     */
    internal fun setInheritable(handle: Int, inheritable: Boolean): Boolean {
        val flags = LibC.fcntl(handle, F_GETFD, 0)

        return flags >= 0 &&
            LibC.fcntl(handle, F_SETFD, if (inheritable) flags and FD_CLOEXEC.inv() else flags or FD_CLOEXEC) >= 0
    }
}
