/*
 * Runs a block against CoreAPI over a Bridge on the channel, with DesktopPlatform answering
 * platform requests, closing the bridge when the block ends or throws.
 */
package com.github.kr328.clash.core

import com.github.kr328.clash.core.bridge.Bridge
import com.github.kr328.clash.core.bridge.Channel
import kotlinx.coroutines.coroutineScope

suspend fun useCore(
    channel: Channel,
    block: suspend CoreAPI.() -> Unit,
) {
    coroutineScope {
        Bridge(this, channel, DesktopPlatform).use {
            CoreAPI(it).block()
        }
    }
}

/**
 * Renamed because this extension and useCore above compile to the same JVM signature.
 */
@JvmName("useCoreOf")
suspend fun Channel.useCore(block: suspend (CoreAPI) -> Unit) = useCore(this) { block(this) }
