package com.github.kr328.clash.app.api

import kotlinx.serialization.Serializable

class Transmit {
    /**
     * Six counters stored as raw longs. Everywhere they are written, printed or hashed they are
     * treated as unsigned 64-bit ULong values.
     *
     * Serializer for Transmit$Bytes. It handles six required unsigned 64-bit counters at element
     * indices 0..5. Indices follow the addElement order below. Passing false marks every element as
     * not optional, so all six must be present in the input. The same serializer is used for every
     * element, in descriptor order. A repeated key is decoded again and overwrites the same slot,
     * and its bit stays set. Encoding is left to write$Self, which always writes all six elements.
     */
    @Serializable
    data class Bytes(
        val up: ULong,
        val down: ULong,
        val directUp: ULong,
        val directDown: ULong,
        val proxyUp: ULong,
        val proxyDown: ULong,
    ) {
        /**
         * Exposes the single shared serializer instance for Transmit$Bytes.
         */
        companion object {
            /**
             * All counters are zero. This instance skips the missing-field check entirely.
             */
            val Zero = Bytes(0u, 0u, 0u, 0u, 0u, 0u)
        }
    }
}
