package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import java.util.UUID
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

    suspend fun getAll(): List<Profile> {
        // The server wraps the list in a Profile.All object, so the list is taken from its
        // profiles field.
        return api.http.request<Profile.All>("/profiles", RequestBuilder.Method.GET).profiles
    }

    suspend fun get(uuid: UUID): Profile {
        return api.http.request("/profiles/$uuid", RequestBuilder.Method.GET)
    }

    suspend fun delete(uuid: UUID) {
        api.http.request<Unit>("/profiles/$uuid", RequestBuilder.Method.DELETE)
    }

    suspend fun update(uuid: UUID) {
        // PUT sends no body; the UUID in the path is the only thing identifying the profile.
        api.http.request<Unit>("/profiles/$uuid", RequestBuilder.Method.PUT)
    }

    suspend fun getConfig(): Config {
        return api.http.request("/profiles/config", RequestBuilder.Method.GET)
    }

    /**
     * Config's fields are all non-null, so the whole config is always sent.
     */
    suspend fun patchConfig(config: Config) {
        // The config is sent as the request body
        api.http.request<Config, Unit>("/profiles/config", RequestBuilder.Method.PATCH, config)
    }
}
