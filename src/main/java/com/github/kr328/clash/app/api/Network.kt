package com.github.kr328.clash.app.api

import kotlinx.serialization.Serializable

class Network {
    /**
     * Serializable so resolver settings can be encoded and decoded with kotlinx.serialization.
     */
    @Serializable
    data class Resolver(
        val primaryServers: List<String>,
        val fallbackServers: List<String>,
        val bootstrapServers: List<String>,
        val fallbackFilter: FallbackFilter,
        val nameServerPolicy: Map<String, String>,
    ) {
        /**
         * Must also be Serializable, because the serializer generated for Resolver encodes this
         * field.
         */
        @Serializable
        data class FallbackFilter(
            val geoip: Boolean,
            val geoipCode: String,
            val ipcidr: List<String>,
            val domains: List<String>
        )
    }
}
