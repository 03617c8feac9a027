package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.request
import com.github.kr328.clash.app.util.encodeURIComponent
import kotlinx.serialization.Serializable

class Proxies(private val api: API) {
    /**
     * group marks the types whose members are other proxies.
     */
    @Serializable
    enum class Type(val group: Boolean) {
        Direct(false), Reject(false), Http(false), Socks5(false), Shadowsocks(false), ShadowsocksR(false),
        Snell(false), Vmess(false), Vless(false), Trojan(false), Hysteria(false), Hysteria2(false),
        WireGuard(false), Tuic(false),
        Selector(true), URLTest(true), Fallback(true), LoadBalance(true), Relay(true),
    }

    /**
     * A proxy or a group. A group has now (its current member) and the providers that hold its
     * members; GLOBAL also lists every proxy and group in proxies. history holds the URL-test
     * delays in ms, the newest last; 0 is a failed test.
     */
    @Serializable
    data class Proxy(
        val name: String,
        val type: Type,
        val now: String? = null,
        val providers: List<String>? = null,
        val proxies: List<Proxy> = emptyList(),
        val history: List<Delay> = emptyList(),
    ) {
        @Serializable
        data class Delay(val delay: UInt, val meanDelay: UInt)
    }

    /**
     * The GLOBAL group.
     */
    suspend fun get(): Proxy = api.http.request<Proxy>("/proxies")

    /**
     * Selects proxy in the selector group.
     */
    suspend fun put(group: String, proxy: String) {
        api.http.request<Map<String, String>, Unit>(
            "/proxies/${group.encodeURIComponent()}",
            RequestBuilder.Method.PUT,
            mapOf("name" to proxy)
        )
    }
}
