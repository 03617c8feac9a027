package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import kotlinx.serialization.Serializable

class Sessions(private val http: Http) {
    /**
     * providerProgress and error default to null, so responses that omit either field still
     * decode.
     */
    @Serializable
    data class StoreStatus(
        val stage: Stage,
        val providerProgress: CompletionProgress? = null,
        val error: String? = null,
    ) {
        @Serializable
        data class CompletionProgress(
            val total: Int,
            val completed: Int,
        )

        /**
         * Values are decoded by constant name, so renaming a constant breaks parsing of any status
         * that carries it.
         */
        enum class Stage {
            Verifying,
            CompletingProviders,
            Failed,
            Completed,
        }
    }

    suspend fun deleteSession(providerName: String): Unit =
        http.request<Unit>("/sticky", RequestBuilder.Method.DELETE) {
            // The provider name is sent under the optimizedName key, not name.
            query("optimizedName", providerName)
        }

    suspend fun getProviders(sessionId: String): ProviderDescriptor.All =
        http.request<ProviderDescriptor.All>("/providers") {
            query("sessionId", sessionId)
        }

    suspend fun getProvider(providerName: String): ByteArray =
        http.request<ByteArray>("/providers/{name}") {
            name(providerName)
        }

    suspend fun getConfig(providerName: String): ByteArray =
        http.request<ByteArray>("/providers/{name}") {
            name(providerName)
        }

    suspend fun getAttributes(name: String): Profiles.Profile.Attributes =
        http.request<Profiles.Profile.Attributes>("/configs/attributes") {
            query("name", name)
        }
}
