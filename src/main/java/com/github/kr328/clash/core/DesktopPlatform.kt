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
    override fun sendNotification(notification: Notification) {
        try {
            ProcessBuilder("notify-send", notification.title.orEmpty(), notification.message.orEmpty()).start()
        } catch (e: IOException) {
            Logger.warn("Platform", "Notification not shown", e) {
                value(notification.title, "title")
                value(notification.message, "message")
            }
        }
    }

    override fun setSystemProxy(config: SystemProxyConfig) {
        NetworkCompat.setSystemProxy(config.host?.takeIf { config.enabled }, config.port)
    }
}
