/*
 * Identifies a URL test on a whole provider or one proxy within it.
 */
package com.github.kr328.clash.app.main.proxy.vm

sealed class UrlTestKey {
    data class Provider(val name: String) : UrlTestKey()
    data class Proxy(val providerName: String, val name: String) : UrlTestKey()
}
