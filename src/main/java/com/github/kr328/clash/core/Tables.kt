package com.github.kr328.clash.core

import com.google.flatbuffers.Table
import java.nio.ByteBuffer

// The flatbuffers tables of the core's platform calls, in the form that flatc writes for Kotlin,
// with the fields that the app reads. A field in slot n sits at vtable offset 4 + 2n.

class LockInfo : Table() {
    fun __assign(_i: Int, _bb: ByteBuffer): LockInfo = apply { __reset(_i, _bb) }
}

class CoreState : Table() {
    fun __assign(_i: Int, _bb: ByteBuffer): CoreState = apply { __reset(_i, _bb) }
}

class VpnConfigure : Table() {
    fun __assign(_i: Int, _bb: ByteBuffer): VpnConfigure = apply { __reset(_i, _bb) }
}

class ConnectionInfo : Table() {
    fun __assign(_i: Int, _bb: ByteBuffer): ConnectionInfo = apply { __reset(_i, _bb) }
}

class Notification : Table() {
    fun __assign(_i: Int, _bb: ByteBuffer): Notification = apply { __reset(_i, _bb) }

    val title: String? get() = __offset(4).let { if (it != 0) __string(it + bb_pos) else null }
    val message: String? get() = __offset(6).let { if (it != 0) __string(it + bb_pos) else null }
}

/**
 * The system proxy to set: host:port while enabled, else none.
 */
class SystemProxyConfig : Table() {
    fun __assign(_i: Int, _bb: ByteBuffer): SystemProxyConfig = apply { __reset(_i, _bb) }

    val enabled: Boolean get() = __offset(4).let { it != 0 && bb.get(it + bb_pos).toInt() != 0 }
    val host: String? get() = __offset(6).let { if (it != 0) __string(it + bb_pos) else null }
    val port: Int get() = __offset(8).let { if (it != 0) bb.getShort(it + bb_pos).toInt() and 0xffff else 0 }
}

class ScheduleWakeupRequest : Table() {
    fun __assign(_i: Int, _bb: ByteBuffer): ScheduleWakeupRequest = apply { __reset(_i, _bb) }

    val scheduleAt: Long get() = __offset(4).let { if (it != 0) bb.getLong(it + bb_pos) else 0L }
}

class AppSocketSpec : Table() {
    fun __assign(_i: Int, _bb: ByteBuffer): AppSocketSpec = apply { __reset(_i, _bb) }

    val family: Int get() = __offset(4).let { if (it != 0) bb.getInt(it + bb_pos) else 0 }
    val type: Int get() = __offset(6).let { if (it != 0) bb.getInt(it + bb_pos) else 0 }
    val protocol: Int get() = __offset(8).let { if (it != 0) bb.getInt(it + bb_pos) else 0 }
}
