/*
 * Exposes the network settings endpoints under /network as suspending get and patch pairs built on
 * the API's HTTP client. Each getter sends a GET and decodes the reply into one of the nested
 * serializable models. Each patcher sends the model as a PATCH body and expects no decoded result.
 * Every call switches to Dispatchers.IO, and the class keeps no state beyond api.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

class Network(private val api: API) {
    /**
     * Shape of /network/outbound; getOutbound reads it and patchOutbound sends it back whole.
     */
    @Serializable
    data class Outbound(
        val ipv6: Boolean,
    )

    @Serializable
    data class FakeIP(
        val enabled: Boolean,
        val range: String,
        val filter: List<String>,
    )

    /**
     * autoDetect defaults to null, so a reply without that field still decodes, with autoDetect
     * set to null.
     */
    @Serializable
    data class Interface(
        val name: String,
        val autoDetect: Boolean? = null,
    )

    @Serializable
    data class Resolver(
        val primaryServers: List<String>,
        val fallbackServers: List<String>,
        val bootstrapServers: List<String>,
        val fallbackFilter: FallbackFilter,
        val nameServerPolicy: Map<String, String>,
    ) {
        @Serializable
        data class FallbackFilter(
            val geoip: Boolean,
            val geoipCode: String,
            val ipcidr: List<String>,
            val domains: List<String>
        )
    }

    /**
     * withContext suspends the caller until the request finishes and runs the call on the IO pool
     * rather than on the caller's dispatcher.
     */
    suspend fun getOutbound(): Outbound = withContext(Dispatchers.IO) {
        api.http.request<Outbound>("/network/outbound", method = RequestBuilder.Method.GET)
    }


    /**
     * The whole Outbound goes out as the PATCH body; any exception thrown by request comes back
     * out of withContext to the caller.
     */
    suspend fun patchOutbound(outbound: Outbound): Unit = withContext(Dispatchers.IO) {
        api.http.request<Unit>(
            path = "/network/outbound",
            method = RequestBuilder.Method.PATCH,
            body = outbound,
        )
    }

    suspend fun getFakeIP(): FakeIP = withContext(Dispatchers.IO) {
        api.http.request<FakeIP>("/network/fakeip", method = RequestBuilder.Method.GET)
    }

    suspend fun patchFakeIP(fakeIP: FakeIP): Unit = withContext(Dispatchers.IO) {
        api.http.request<Unit>(
            path = "/network/fakeip",
            method = RequestBuilder.Method.PATCH,
            body = fakeIP,
        )
    }

    suspend fun getHosts(): Map<String, String> = withContext(Dispatchers.IO) {
        api.http.request<Map<String, String>>("/network/hosts", method = RequestBuilder.Method.GET)
    }

    /**
     * Unlike the other patchers, this call names both the body type and the Unit result type for
     * the generic request.
     */
    suspend fun patchHosts(map: Map<String, String>): Unit = withContext(Dispatchers.IO) {
        api.http.request<Map<String, String>, Unit>(
            path = "/network/hosts",
            method = RequestBuilder.Method.PATCH,
            body = map,
        )
    }

    suspend fun getInterface(): Interface = withContext(Dispatchers.IO) {
        api.http.request<Interface>("/network/interface", method = RequestBuilder.Method.GET)
    }

    suspend fun patchInterface(networkInterface: Interface): Unit = withContext(Dispatchers.IO) {
        api.http.request<Unit>(
            path = "/network/interface",
            method = RequestBuilder.Method.PATCH,
            body = networkInterface,
        )
    }

    suspend fun getResolver(): Resolver = withContext(Dispatchers.IO) {
        api.http.request<Resolver>("/network/resolver", method = RequestBuilder.Method.GET)
    }

    /**
     * The Resolver is sent whole, including its nested FallbackFilter and the policy map.
     */
    suspend fun patchResolver(resolver: Resolver): Unit = withContext(Dispatchers.IO) {
        api.http.request<Unit>(
            path = "/network/resolver",
            method = RequestBuilder.Method.PATCH,
            body = resolver,
        )
    }
}
