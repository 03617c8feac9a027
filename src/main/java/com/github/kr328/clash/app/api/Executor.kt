/*
 * Talks to the executor endpoints of an HTTP API to read run status, read the executor config and
 * patch it. Each call moves to the IO dispatcher, sends one request through api.http, decodes the
 * response into the expected type and closes the response with use.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.Types
import com.github.kr328.clash.app.api.client.appJson
import com.github.kr328.clash.app.api.client.decode
import java.util.UUID
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import okhttp3.RequestBody.Companion.toRequestBody

class Executor(private val api: API) {
    /**
     * Every field defaults to null, so keys missing from a response still decode, and the profile
     * id goes through UUIDSerializer.
     */
    @Serializable
    data class Config(
        @Serializable(with = UUIDSerializer::class)
        val activeProfile: UUID? = null,
        val externalController: String? = null,
        val externalControllerSecret: String? = null,
    )

    @Serializable
    data class Status(
        val type: Type,
        @Serializable(with = UUIDSerializer::class)
        val profileId: UUID? = null,
        val error: String? = null,
    ) {
        enum class Type {
            Idle, Loading, Loaded, Error,
        }
    }

    suspend fun status(): Status {
        return withContext(Dispatchers.IO) {
            // Closing the response with use releases it even when decoding throws.
            api.http.request("/status", null, RequestBuilder.Method.GET) {}.use {
                it.decode(typeOf<Status>()) as Status
            }
        }
    }

    suspend fun getConfig(): Config {
        return withContext(Dispatchers.IO) {
            api.http.request("/executor/config", null, RequestBuilder.Method.GET) {}.use {
                it.decode(typeOf<Config>()) as Config
            }
        }
    }

    suspend fun patchConfig(config: Config) {
        withContext(Dispatchers.IO) {
            // The config is sent as a JSON request body
            val body = appJson.encodeToString(Config.serializer(), config).toRequestBody(Types.json)

            api.http.request("/executor/config", body, RequestBuilder.Method.PATCH) {}.use {
                // Decoding as Unit runs the response through the same decode path as the other
                // calls, with no value returned.
                it.decode(typeOf<Unit>()) as Unit
            }
        }
    }
}
