package com.github.kr328.clash.compat

import java.util.concurrent.TimeUnit

object ThemeCompat {
    private val supported: Boolean by lazy {
        try {
            val process = ProcessBuilder("gsettings", "get", "org.gnome.desktop.interface", "color-scheme")
                .redirectErrorStream(true)
                .start()

            process.waitFor(5, TimeUnit.SECONDS) && process.exitValue() == 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when the desktop's colour scheme can be read (GNOME's color-scheme setting).
     */
    fun isSupported(): Boolean = supported
}
