package com.github.kr328.clash.io

import com.github.kr328.clash.app.api.client.SocketFactory
import java.net.Socket
import java.nio.file.Path

/**
 * Every socket connects to the Unix socket at path, whatever address it is given.
 */
class UnixSocketFactory(private val path: Path) : SocketFactory() {
    override fun createSocket(): Socket = UnixSocket(path)
}
