package com.github.kr328.clash.app.main.settings

import com.github.robtimus.net.ip.IPAddress
import com.github.robtimus.net.ip.Subnet
import java.net.URI

val IPAddressValidator: (String) -> Boolean = {
    IPAddress.isIPAddress(it)
}

// Accepts a plain IP address (optionally with a port) or a URI with a supported scheme
val NameServerValidator: (String) -> Boolean = {
    kotlin.runCatching {
        IPAddress.isIPAddress(URI("addr://$it").host)
    }.getOrDefault(false) || kotlin.runCatching {
        val uri = URI.create(it)

        uri.scheme == "udp" || uri.scheme == "tcp" || uri.scheme == "tls" || uri.scheme == "https" || uri.scheme == "dhcp"
    }.getOrDefault(false)
}

val NotBlankValidator: (String) -> Boolean = {
    !it.isBlank()
}

// Requires an IP host together with an explicit port
val SocketAddressValidator: (String) -> Boolean = {
    runCatching {
        val uri = URI("addr://$it")

        IPAddress.isIPAddress(uri.host) && uri.port >= 0
    }.getOrDefault(false)
}

val SubnetValidator: (String) -> Boolean = {
    Subnet.isSubnet(it)
}

/**
 * "-1" fails here because toUInt throws.
 */
val UIntValidator: (String) -> Boolean = {
    it.runCatching { toUInt() }.isSuccess
}
