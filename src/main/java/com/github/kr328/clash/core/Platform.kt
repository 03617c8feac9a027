/*
 * Answers numbered requests from the core bridge. It either encodes host facts into FlatBuffers
 * replies or decodes FlatBuffers requests and passes them to subclass hooks. call pairs each reply
 * buffer with a null file descriptor, and an empty buffer acknowledges a request that carries no
 * data back. Method 2 calls sendNotification and method 6 calls setSystemProxy, each with the
 * decoded table. The builders' slot numbers and defaults must match the reader's schema.
 */
package com.github.kr328.clash.core

import com.github.kr328.clash.compat.NetworkCompat
import com.github.kr328.clash.core.bridge.Channel
import com.github.kr328.clash.core.bridge.Handler
import com.google.flatbuffers.FlatBufferBuilder
import com.google.flatbuffers.Utf8Safe
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.util.TimeZone
import java.util.UUID

/**
 * call is final, so subclasses change behaviour only through the two abstract hooks.
 */
abstract class Platform : Handler {
    /**
     * Dispatches on the request method. Only 0, 1, 2 and 6 return a reply. Every other method, known
     * or not, throws IllegalArgumentException.
     */
    final override suspend fun call(method: Int, buffer: ByteBuffer, fd: Channel.FileDescriptor?): Pair<ByteBuffer?, Channel.FileDescriptor?> {
        return when (method) {
            0 -> {
                // 128 is only the starting capacity, and the builder grows as needed.
                FlatBufferBuilder(128).apply {
                    val systemProxySupported = NetworkCompat.isSystemProxySupported()

                    // Eight slots are reserved but only slot 2 is written; addBoolean drops a
                    // value equal to its default of false, so readers see false then too.
                    startTable(8)
                    addBoolean(2, systemProxySupported, false)
                    finish(endTable())
                }.run { dataBuffer() to null }
            }
            1 -> {
                FlatBufferBuilder(32).run {
                    val timeZone = TimeZone.getDefault()

                    // The string is built before startTable because FlatBuffers forbids creating
                    // objects while a table is open.
                    val zone = createString(timeZone.id)
                    // rawOffset is in milliseconds from UTC and ignores daylight saving, for
                    // example 28800000 for a zone eight hours ahead.
                    val offset = timeZone.rawOffset.toLong()

                    startTable(2)
                    // An offset of zero equals the default and is not stored, so a UTC zone writes
                    // only the id in slot 0.
                    addLong(1, offset, 0L)
                    addOffset(0, zone, 0)
                    finish(endTable())

                    return@run dataBuffer() to null
                }
            }
            3 -> {
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val lockInfo = LockInfo().__assign(buffer.position() + buffer.getInt(buffer.position()), buffer)

                throw IllegalArgumentException("Unsupported!")
            }
            4 -> {
                val uuid = UUID.fromString(Charsets.UTF_8.decode(buffer).toString())

                throw IllegalArgumentException("Unsupported!")
            }

            5 -> {
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val state = CoreState().__assign(buffer.position() + buffer.getInt(buffer.position()), buffer)

                throw IllegalArgumentException("Unsupported!")
            }

            6 -> {
                // The root table sits at the position plus the little-endian offset in the first
                // four bytes, for example byte 12 when position 0 holds 12.
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                SystemProxyConfig().__assign(buffer.position() + buffer.getInt(buffer.position()), buffer)
                    .let(::setSystemProxy)

                ByteBuffer.allocate(0) to null
            }

            2 -> {
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val notification = Notification().__assign(buffer.position() + buffer.getInt(buffer.position()), buffer)

                // The hook runs before the empty reply is built, so an exception from it reaches
                // the caller instead.
                notification.also(::sendNotification)

                ByteBuffer.allocate(0) to null
            }

            7 -> {
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val configure = VpnConfigure().__assign(buffer.position() + buffer.getInt(buffer.position()), buffer)

                throw IllegalArgumentException("Unsupported!")
            }

            8 -> {
                throw IllegalArgumentException("Unsupported")
            }

            9 -> {
                throw IllegalArgumentException("Unsupported!")
            }

            10 -> {
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val info = ConnectionInfo().__assign(buffer.position() + buffer.getInt(buffer.position()), buffer)

                throw IllegalArgumentException("Unsupported")
            }
            11 -> {
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val request = ScheduleWakeupRequest().__assign(buffer.position() + buffer.getInt(buffer.position()), buffer)

                Instant.ofEpochMilli(request.scheduleAt).let {
                    throw IllegalArgumentException("Unsupported")
                }
            }

            12 -> {
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val spec = AppSocketSpec().__assign(buffer.position() + buffer.getInt(buffer.position()), buffer)

                val family = spec.family
                val socketType = spec.type
                val protocol = spec.protocol

                throw IllegalArgumentException("Unsupported")
            }

            else -> throw IllegalArgumentException("not implement")
        }
    }

    /**
     * The table reads lazily from the request buffer, so its fields are valid only while that
     * buffer is unchanged.
     */
    abstract fun sendNotification(notification: Notification)


    abstract fun setSystemProxy(config: SystemProxyConfig)
}
