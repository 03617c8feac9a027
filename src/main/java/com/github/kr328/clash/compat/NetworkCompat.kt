package com.github.kr328.clash.compat

import java.util.concurrent.TimeUnit

/**
 * The system proxy of the desktop, through GNOME's proxy settings where they exist.
 */
object NetworkCompat {
    private const val SCHEMA = "org.gnome.system.proxy"

    private val supported: Boolean by lazy { gsettings("list-keys", SCHEMA) }

    private fun gsettings(vararg args: String): Boolean {
        return try {
            val process = ProcessBuilder("gsettings", *args).redirectErrorStream(true).start()

            process.waitFor(5, TimeUnit.SECONDS) && process.exitValue() == 0
        } catch (e: Exception) {
            false
        }
    }

    fun isSystemProxySupported(): Boolean = supported

    /**
     * Points HTTP and HTTPS at host:port, or turns the system proxy off when host is null.
     */
    fun setSystemProxy(host: String?, port: Int) {
        if (host != null) {
            for (schema in listOf("$SCHEMA.http", "$SCHEMA.https")) {
                gsettings("set", schema, "host", host)
                gsettings("set", schema, "port", port.toString())
            }
        }

        gsettings("set", SCHEMA, "mode", if (host != null) "manual" else "none")
    }
}
