/*
 * Stand-in for com.github.robtimus:ip-utils, which no registry here serves: only the members the
 * settings validators call, written from those callers. IPv6 may come in brackets, as URI hosts
 * give it ("[::1]" from "addr://[::1]:53").
 */
package com.github.robtimus.net.ip

object IPAddress {
    fun isIPAddress(text: CharSequence?): Boolean {
        if (text == null) return false
        val s = text.toString().removeSurrounding("[", "]")

        return isIPv4(s) || isIPv6(s)
    }

    internal fun isIPv4(s: String): Boolean {
        val parts = s.split('.')

        return parts.size == 4 && parts.all { p ->
            p.length in 1..3 && p.all { it in '0'..'9' } && p.toInt() <= 255
        }
    }

    internal fun isIPv6(s: String): Boolean {
        if (s.count { it == ':' } < 2) return false

        // An IPv4 tail ("::ffff:1.2.3.4") stands for two groups.
        var groups = s
        var tail = 0
        if (s.contains('.')) {
            val at = s.lastIndexOf(':')
            if (!isIPv4(s.substring(at + 1))) return false
            groups = s.substring(0, at + 1) + "0"
            tail = 1
        }

        val halves = groups.split("::")
        if (halves.size > 2) return false

        fun parse(half: String): Int? {
            if (half.isEmpty()) return 0
            val parts = half.split(':')
            if (!parts.all { p -> p.length in 1..4 && p.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' } }) return null
            return parts.size
        }

        val counts = halves.map { parse(it) ?: return false }
        val total = counts.sum() + tail

        return if (halves.size == 2) total <= 7 else total == 8
    }
}
