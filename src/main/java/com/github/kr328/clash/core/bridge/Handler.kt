package com.github.kr328.clash.core.bridge

import java.nio.ByteBuffer

/**
 * Answers the requests that the other side sends over the bridge: a reply payload and an optional
 * descriptor to go with it.
 */
interface Handler {
    suspend fun call(method: Int, buffer: ByteBuffer, fd: Channel.FileDescriptor?): Pair<ByteBuffer?, Channel.FileDescriptor?>
}
