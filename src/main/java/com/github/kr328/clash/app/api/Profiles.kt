/*
 * Wraps the API's HTTP client to list, fetch, delete and update profiles and to read and patch the
 * shared updater config. Its serializable data classes mirror the request and response bodies.
 * Each method sends one request to a path under /profiles and decodes the reply into the declared
 * type, or into Unit where the reply is unused.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.request
import java.util.UUID
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

class Profiles(private val api: API) {
    @Serializable
    data class Config (
        val updater: Updater
    ) {
        @Serializable
        data class Updater (
            val notify: Notify,
            val maxRetryCount: UInt,
            val withTunnel: Boolean
        ) {
            @Serializable
            data class Notify (
                val onSuccess: Boolean,
                val onFailure: Boolean
            )
        }
    }

    /**
     * userInfo defaults to null when the body omits it.
     */
    @Serializable
    data class Profile(
        @Serializable(with = UUIDSerializer::class) val id: UUID,
        val attributes: Attributes,
        val userInfo: UserInfo? = null
    ) {
        /**
         * Missing upload or download decodes as 0, but total and expireAt have no default, so a
         * userInfo lacking either fails to decode.
         */
        @Serializable
        data class UserInfo(
            val upload: ULong = 0u, val download: ULong = 0u, val total: ULong, val expireAt: Instant)

        @Serializable
        data class All(val profiles: List<Profile>)

        @Serializable
        data class Attributes (
            val name: String,
            val updatedAt: Instant,
            val remoteURL: String="",
            val updateExpr: String = ""
        ) {
            // Profiles without a remote URL are backed by a local file
            val vehicleType: Vehicle.Type get() = when {
                // Because remoteURL defaults to empty, a body that omits it yields File.
                remoteURL.isEmpty() -> Vehicle.Type.File
                else -> Vehicle.Type.HTTP
            }
        }
    }

    suspend fun getAll(): List<Profile> {
        // The server wraps the list in an All object, so the profiles field is unwrapped before
        // returning.
        return api.http.request<Profile.All>("/profiles", RequestBuilder.Method.GET).profiles
    }

    suspend fun get(uuid: UUID): Profile {
        return api.http.request("/profiles/$uuid", RequestBuilder.Method.GET)
    }

    suspend fun delete(uuid: UUID) {
        api.http.request<Unit>("/profiles/$uuid", RequestBuilder.Method.DELETE)
    }

    suspend fun update(uuid: UUID) {
        // Sends PUT with no body and discards any reply.
        api.http.request<Unit>("/profiles/$uuid", RequestBuilder.Method.PUT)
    }

    suspend fun getConfig(): Config {
        return api.http.request("/profiles/config", RequestBuilder.Method.GET)
    }

    /**
     * No Config field has a default, so the whole updater block is serialized, not only changed
     * values.
     */
    suspend fun patchConfig(config: Config) {
        // The config is sent as the request body
        api.http.request<Config, Unit>("/profiles/config", RequestBuilder.Method.PATCH, config)
    }
}
