package com.github.kr328.clash.app.api

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

class Providers {
    @Serializable
    enum class Type {
        Proxy, Rule
    }

    /**
     * A Compatible provider holds a group's own members; HTTP and File ones come from the
     * profile's proxy-providers and rule-providers. Rule providers have no proxies.
     */
    @Serializable
    data class Provider(
        val name: String,
        val type: Type,
        val vehicleType: Vehicle.Type,
        val updatable: Boolean,
        val updatedAt: Instant? = null,
        val proxies: List<Proxies.Proxy> = emptyList(),
    ) {
        @Serializable
        data class All(val providers: Map<String, Provider>)
    }
}
