/*
 * Reads and changes the core's general settings through the `/general` HTTP endpoint, running each
 * request on the IO dispatcher. `get` decodes the response body into a `Config`. `patch` encodes a
 * `Config` as a JSON PATCH body and decodes the reply as `Unit`. `Config` holds only the mode.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.Types
import com.github.kr328.clash.app.api.client.appJson
import com.github.kr328.clash.app.api.client.decode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.RequestBody.Companion.toRequestBody

class General(private val api: API) {
    suspend fun get(): Config {
        return withContext(Dispatchers.IO) {
            api.http.request("/general", null, method = RequestBuilder.Method.GET).use { body ->
                body.decode<Config>()
            }
        }
    }

    suspend fun patch(config: Config) {
        withContext(Dispatchers.IO) {
            val body = appJson.encodeToString(Config.serializer(), config).toRequestBody(Types.json)
            // `use` closes the response after decoding, even when decode throws.
            api.http.request("/general", body, method = RequestBuilder.Method.PATCH).use { response ->
                response.decode<Unit>()
            }
        }
    }

    @Serializable
    data class Config(
        val mode: Mode
    ) {
        @Serializable
        enum class Mode {
            /**
             * These names are the values sent and received on the wire, so `Rule` is serialized as
             * "rule".
             */
            @SerialName("direct")
            Direct,
            @SerialName("global")
            Global,
            @SerialName("rule")
            Rule,
            @SerialName("script")
            Script
        }
    }
}
