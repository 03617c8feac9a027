package com.github.kr328.clash.core

import com.github.kr328.clash.core.bridge.Bridge
import com.google.flatbuffers.FlatBufferBuilder
import java.nio.ByteBuffer

/**
 * The app's calls to the core. initialize (method 0) sends a flatbuffers table of four strings,
 * slots 0-3: cache path, database path, listen path and token; start (method 1) sends nothing.
 * Both are answered with an empty Response.
 */
class CoreAPI(private val bridge: Bridge) {
    suspend fun initialize(cachePath: String, databasePath: String, listenPath: String, token: String) {
        val builder = FlatBufferBuilder(256)
        val fields = listOf(cachePath, databasePath, listenPath, token).map(builder::createString)

        builder.startTable(fields.size)
        fields.forEachIndexed { slot, offset -> builder.addOffset(slot, offset, 0) }
        builder.finish(builder.endTable())

        bridge.call(0, builder.dataBuffer())
    }

    suspend fun start() {
        bridge.call(1, ByteBuffer.allocate(0))
    }
}
