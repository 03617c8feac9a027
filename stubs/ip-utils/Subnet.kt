/*
 * Stand-in for com.github.robtimus:ip-utils (see IPAddress.kt): an address, a slash and a prefix
 * length that fits it (0..32 for IPv4, 0..128 for IPv6), as "198.18.0.1/16".
 */
package com.github.robtimus.net.ip

object Subnet {
    fun isSubnet(text: CharSequence?): Boolean {
        val parts = text?.toString()?.split('/') ?: return false
        if (parts.size != 2 || parts[1].isEmpty() || parts[1].length > 3 || !parts[1].all { it in '0'..'9' }) return false

        val prefix = parts[1].toInt()

        return when {
            IPAddress.isIPv4(parts[0]) -> prefix <= 32
            IPAddress.isIPv6(parts[0]) -> prefix <= 128
            else -> false
        }
    }
}
