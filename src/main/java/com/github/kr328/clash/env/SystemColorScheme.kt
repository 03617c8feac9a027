/*
 * Tracks the desktop's light or dark scheme on a daemon thread: gsettings is read once, then its
 * monitor output is followed, each line parsed and published through a lazily created state flow.
 */
package com.github.kr328.clash.env

import com.github.kr328.clash.compat.ThemeCompat
import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.concurrent.thread

enum class SystemColorScheme {
    Light, Dark;

    companion object {
        private val command = arrayOf("org.gnome.desktop.interface", "color-scheme")

        /**
         * Any text containing dark counts as Dark, so 'prefer-dark' gives Dark and any other
         * value, such as 'default', gives Light.
         */
        private fun parse(text: String): SystemColorScheme = if ("dark" in text) Dark else Light

        /**
         * The desktop's colour scheme (GNOME's color-scheme setting), followed while the program
         * runs. Light where the desktop has no such setting.
         */
        val current: StateFlow<SystemColorScheme> by lazy {
            // Collectors see Light until the first gsettings read finishes.
            val state = MutableStateFlow(Light)

            if (ThemeCompat.isSupported()) {
                thread(isDaemon = true, name = "SystemColorScheme") {
                    try {
                        state.value = parse(ProcessBuilder("gsettings", "get", *command).start().inputStream.reader().readText())

                        // forEachLine blocks this thread while the monitor runs, so each printed
                        // change updates the state.
                        ProcessBuilder("gsettings", "monitor", *command).start().inputStream.bufferedReader().forEachLine {
                            state.value = parse(it)
                        }
                    } catch (e: Exception) {
                        // A failure keeps the last value and stops following changes.
                        Logger.warn("SystemColorScheme", "Read color scheme failed", e)
                    }
                }
            }

            state
        }
    }
}
