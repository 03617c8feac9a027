/*
 * Holds one bridge frame: a type, call id, method number, optional file descriptor and payload,
 * while Header is the fixed prefix written ahead of the payload.
 */
package com.github.kr328.clash.core.bridge

import java.nio.ByteBuffer

data class Message(
        val type: Type,
        val callId: Long,
        val method: Int,
        val fd: Channel.FileDescriptor?,
        val data: ByteBuffer,
) {
    enum class Type {
        Request,
        Response,
        Push,
        StatusRequest,
        StatusResponse,
        StatusPush,
        ;

        companion object {
            private val values = values()

            /**
             * A type travels as its ordinal, so reordering the constants changes the wire format.
             */
            val all: List<Type> = values.toList()
        }
    }

    data class Header(val type: Type, val callId: Long, val method: Int, val length: Int) {
        /**
         * Writes 4 + 8 + 4 + 4 = 20 bytes at the buffer's position, in the buffer's byte order.
         */
        fun putAt(buffer: ByteBuffer) {
            buffer.putInt(type.ordinal)
                    .putLong(callId)
                    .putInt(method)
                    .putInt(length)
        }
    }
}
