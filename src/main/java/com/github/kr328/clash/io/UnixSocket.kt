/*
 * Adapts a non-blocking Unix-domain SocketChannel to the blocking java.net.Socket API, so code
 * that expects a Socket can talk over a filesystem socket path. Connect and each stream read and
 * write run a suspending call on the channel's poller inside runBlocking, and connect and reads
 * apply soTimeout through withTimeout when it is above zero. Timeouts become
 * SocketTimeoutException, and IllegalStateException on a closed channel becomes IOException, as
 * blocking-socket callers expect. Address, port and option queries return fixed values or throw.
 * Closing the socket closes the channel and then its poller, while closing a stream shuts down
 * only that direction.
 */
package com.github.kr328.clash.io

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.net.SocketImpl
import java.net.SocketOption
import java.net.SocketTimeoutException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * The superclass gets no SocketImpl, so each operation used here is overridden and routed to the
 * channel.
 */
class UnixSocket(private val path: Path) : Socket((null as SocketImpl?)) {
    /**
     * The channel is opened at construction, and configurePoller runs on it before any getPoller
     * call.
     */
    private val impl: SocketChannel = SocketChannel.open(StandardProtocolFamily.UNIX).apply {
        configurePoller(this)
    }
    /**
     * Milliseconds; zero means no limit. Each connect and read reads it once when it starts.
     */
    private val socketTimeout = AtomicInteger(0)
    /**
     * Both flags are set only after the channel's shutdown call returns without throwing.
     */
    private var inputShutdown = false
    private var outputShutdown = false

    @Synchronized
    override fun close() {
        // The guard lets close run more than once. The channel is closed before its poller, so a
        // read or write that the poller's close ends sees a closed socket (an IOException).
        if (impl.isOpen) {
            val poller = impl.getPoller()
            impl.close()
            poller.close()
        }

        super.close()
    }

    /**
     * Binding is ignored, and isBound always reports true.
     */
    override fun bind(address: SocketAddress?) {
        // nop
    }

    override fun connect(address: SocketAddress) {
        connect(address, socketTimeout.get())
    }

    /**
     * The target is always the constructor's path, whatever address is passed. A timeout of 0 or
     * less waits without limit; with 500, withTimeout(500L) cancels after 500 ms and the catch
     * rethrows it as SocketTimeoutException.
     */
    override fun connect(address: SocketAddress, timeout: Int) {
        runBlocking {
            try {
                if (timeout > 0) {
                    withTimeout(timeout.toLong()) {
                        impl.getPoller().connect(UnixDomainSocketAddress.of(path))
                    }
                } else {
                    impl.getPoller().connect(UnixDomainSocketAddress.of(path))
                }
            } catch (e: CancellationException) {
                throw SocketTimeoutException("Timeout") // keep compat with block socket
            }
        }
    }

    /**
     * The address and port queries return fixed values whether or not the socket is connected.
     */
    override fun getInetAddress(): InetAddress {
        return InetAddress.getLocalHost()
    }

    override fun getLocalAddress(): InetAddress {
        return InetAddress.getLocalHost()
    }

    override fun getPort(): Int {
        return Int.MAX_VALUE
    }

    override fun getLocalPort(): Int {
        return Int.MAX_VALUE
    }

    override fun getRemoteSocketAddress(): SocketAddress {
        return InetSocketAddress(InetAddress.getLocalHost(), 0)
    }

    override fun getLocalSocketAddress(): SocketAddress {
        return InetSocketAddress(InetAddress.getLocalHost(), 0)
    }

    /**
     * Callers cannot reach the underlying channel through this socket.
     */
    override fun getChannel(): SocketChannel {
        throw UnsupportedOperationException()
    }

    override fun getInputStream(): InputStream {
        return object : InputStream() {
            /**
             * Closing the stream shuts down only the input half; the socket stays open.
             */
            override fun close() {
                super.close()

                shutdownInput()
            }

            override fun read(): Int {
                val buffer = ByteArray(1)
                if (read(buffer) < 0) {
                    return -1
                }
                // Masking keeps bytes in 0..255: a byte of -1 (0xFF) becomes 255, so it is not
                // mistaken for end of stream.
                return buffer.first().toInt() and 0xFF
            }

            override fun read(b: ByteArray, off: Int, len: Int): Int {
                // The buffer shares b, so bytes the poller reads land directly in b from off
                // onward.
                val buffer = ByteBuffer.wrap(b, off, len)
                try {
                    return runBlocking {
                        val timeout = socketTimeout.get()
                        if (timeout > 0) {
                            withTimeout(timeout.toLong()) {
                                impl.getPoller().read(buffer)
                            }
                        } else {
                            impl.getPoller().read(buffer)
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    throw SocketTimeoutException("Timeout") // keep compat with block socket
                } catch (e: IllegalStateException) {
                    if (!impl.isOpen) {
                        throw IOException("closed") // keep compat with block socket
                    }

                    throw e
                }
            }
        }
    }

    override fun getOutputStream(): OutputStream {
        return object : OutputStream() {
            override fun close() {
                super.close()

                shutdownOutput()
            }

            override fun write(b: Int) {
                // Only the low 8 bits of b are written.
                write(byteArrayOf(b.toByte()))
            }

            override fun write(b: ByteArray, off: Int, len: Int) {
                val buffer = ByteBuffer.wrap(b, off, len)
                try {
                    // Writes have no timeout, so they wait until the poller finishes.
                    runBlocking {
                        impl.getPoller().write(buffer)
                    }
                } catch (e: TimeoutCancellationException) {
                    throw SocketTimeoutException("Timeout") // keep compat with block socket
                } catch (e: IllegalStateException) {
                    if (!impl.isOpen) {
                        throw IOException("closed") // keep compat with block socket
                    }

                    throw e
                }
            }
        }
    }

    override fun shutdownInput() {
        // If the channel shutdown throws, the flag stays false.
        impl.shutdownInput()
        inputShutdown = true
    }

    override fun shutdownOutput() {
        impl.shutdownOutput()
        outputShutdown = true
    }

    override fun isConnected(): Boolean {
        return impl.isConnected
    }

    override fun isBound(): Boolean {
        return true
    }

    /**
     * Closed means exactly that the channel is no longer open.
     */
    override fun isClosed(): Boolean {
        return !impl.isOpen
    }

    override fun isInputShutdown(): Boolean {
        return inputShutdown
    }

    override fun isOutputShutdown(): Boolean {
        return outputShutdown
    }

    override fun getSoTimeout(): Int {
        return socketTimeout.get()
    }

    override fun setSoTimeout(timeout: Int) {
        socketTimeout.set(timeout)
    }

    /**
     * Options are unsupported, which matches the empty set from supportedOptions.
     */
    override fun <T : Any?> setOption(name: SocketOption<T>?, value: T): Socket {
        throw UnsupportedOperationException()
    }

    override fun <T : Any?> getOption(name: SocketOption<T>): T {
        throw UnsupportedOperationException()
    }

    override fun supportedOptions(): Set<SocketOption<*>> {
        return emptySet()
    }
}
