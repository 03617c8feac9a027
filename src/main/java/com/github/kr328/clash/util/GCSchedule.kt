/*
 * Asks the JVM to collect garbage on a timer, first two minutes after this object is first
 * accessed, then every twelve minutes.
 */
package com.github.kr328.clash.util

import com.github.kr328.clash.misc.Logger

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

object GCSchedule {
    init {
        Timer().schedule(
            object : TimerTask() {
                override fun run() {
                    Logger.debug("GC", "Schedule GC")

                    // gc() is only a hint that the JVM may ignore.
                    Runtime.getRuntime().gc()
                }
            },
            TimeUnit.MINUTES.toMillis(2),
            TimeUnit.MINUTES.toMillis(12),
        )
    }
}
