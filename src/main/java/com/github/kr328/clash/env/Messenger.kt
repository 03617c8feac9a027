package com.github.kr328.clash.env

import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import kotlin.concurrent.thread
import kotlin.io.path.createDirectories
import kotlin.io.path.deleteIfExists

/**
 * Keeps one running instance: the first start listens on a Unix-domain socket in the runtime
 * folder, a later start sends its message there and ends.
 */
object Messenger {
    enum class Message {
        ShowWindow
    }

    private val address get() = UnixDomainSocketAddress.of(Resources.getRuntimePath().resolve("messenger.sock"))

    /**
     * Sends [message] to the running instance. False when none listens.
     */
    fun send(message: Message): Boolean {
        return try {
            SocketChannel.open(address).use {
                Channels.newWriter(it, Charsets.UTF_8).apply { write(message.name + "\n") }.flush()
            }

            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Listens for the messages of later starts; each one arrives on the returned channel.
     */
    fun listen(): ReceiveChannel<Message> {
        val path = address.path

        path.parent.createDirectories()
        path.deleteIfExists()

        val server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(address)
        val messages = Channel<Message>(Channel.UNLIMITED)

        thread(isDaemon = true, name = "Messenger") {
            while (true) {
                try {
                    server.accept().use { client ->
                        Channels.newReader(client, Charsets.UTF_8).buffered().forEachLine { line ->
                            Message.entries.firstOrNull { it.name == line }?.let { messages.trySend(it) }
                        }
                    }
                } catch (e: Exception) {
                    Logger.warn("Messenger", "Receive message failed", e)
                }
            }
        }

        return messages
    }
}
