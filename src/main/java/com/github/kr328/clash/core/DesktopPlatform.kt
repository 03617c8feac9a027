package com.github.kr328.clash.core

import com.github.kr328.clash.compat.NetworkCompat
import com.github.kr328.clash.misc.Logger
import java.io.IOException

/**
 * The platform calls of the core on a desktop.
 */
object DesktopPlatform : Platform() {
    /**
     * Shows the notification through notify-send where the desktop has it, else logs it.
     */
    override fun sendNotification(t: Notification) {
        try {
            ProcessBuilder("notify-send", t.title.orEmpty(), t.message.orEmpty()).start()
        } catch (e: IOException) {
            Logger.warn("Platform", "Notification not shown", e) {
                value(t.title, "title")
                value(t.message, "message")
            }
        }
    }

    override fun setSystemProxy(t: SystemProxyConfig) {
        NetworkCompat.setSystemProxy(t.host?.takeIf { t.enabled }, t.port)
    }
}
