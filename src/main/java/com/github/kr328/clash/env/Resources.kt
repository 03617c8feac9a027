package com.github.kr328.clash.env

import java.nio.file.Path
import kotlin.io.path.Path

/**
 * Where the program keeps its files. Each path is a setting: a system property, else an
 * environment variable, else a default under the user's data folders.
 */
object Resources {
    private fun setting(property: String, variable: String, default: () -> Path): Path {
        val value = System.getProperty(property) ?: System.getenv(variable)

        return if (value.isNullOrEmpty()) default() else Path(value)
    }

    private fun xdg(variable: String, fallback: String): Path {
        return System.getenv(variable)?.takeIf { it.isNotEmpty() }?.let { Path(it) }
            ?: Path(System.getProperty("user.home"), fallback)
    }

    private fun getDataPath(): Path {
        return setting("clash.data.dir", "CLASH_DATA_DIR") {
            xdg("XDG_DATA_HOME", ".local/share").resolve("clash")
        }
    }

    fun getPrefPath(): Path = getDataPath().resolve("preferences.json")

    fun getDatabasePath(): Path = getDataPath().resolve("database")

    fun getLogPath(): Path = getDataPath().resolve("logs/app.log")

    fun getCachePath(): Path {
        return setting("clash.cache.dir", "CLASH_CACHE_DIR") {
            xdg("XDG_CACHE_HOME", ".cache").resolve("clash")
        }
    }

    /**
     * A Unix socket path must stay under 108 bytes, so it lives in the short runtime folder.
     */
    fun getListenPath(): Path {
        return setting("clash.listen.path", "CLASH_LISTEN_PATH") {
            getRuntimePath().resolve("api.sock")
        }
    }

    fun getRuntimePath(): Path {
        return setting("clash.runtime.dir", "CLASH_RUNTIME_DIR") {
            val runtime = System.getenv("XDG_RUNTIME_DIR")?.takeIf { it.isNotEmpty() }
                ?: System.getProperty("java.io.tmpdir")

            Path(runtime, "clash-${System.getProperty("user.name")}")
        }
    }

    /**
     * The XDG autostart folder, where start at login puts its entry.
     */
    fun getAutostartPath(): Path {
        return setting("clash.autostart.dir", "CLASH_AUTOSTART_DIR") {
            xdg("XDG_CONFIG_HOME", ".config").resolve("autostart")
        }
    }

    fun getCorePath(): Path {
        return setting("clash.core.path", "CLASH_CORE_PATH") {
            getDataPath().resolve("bin/clash-core")
        }
    }
}
