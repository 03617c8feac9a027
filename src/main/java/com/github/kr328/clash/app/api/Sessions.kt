/*
 * Wraps the API's HTTP and WebSocket clients into calls on the profile-session endpoints under
 * /profiles/sessions. newSession POSTs a CreateSessionSpec and returns the session UUID from the
 * response, and every other call puts a UUID into its path. Config, attributes and provider files
 * are read with GET and replaced with PUT, either as raw bytes or as serialized objects. store
 * follows a session's save over a WebSocket, and deleteSession removes a session.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.request
import com.github.kr328.clash.app.util.encodeURIComponent
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The constructor is internal, so only code in the same module can create an instance.
 */
class Sessions internal constructor(private val api: API) {
    /**
     * One message read from the store socket; providerProgress and error are nullable with null
     * defaults, so a message can leave them out.
     */
    @Serializable
    data class StoreStatus(
        val stage: Stage,
        val providerProgress: CompletionProgress? = null,
        val error: String? = null,
    ) {
        /**
         * Counts providers, for example completed = 3 with total = 5 while the third of five is
         * done.
         */
        @Serializable
        data class CompletionProgress(
            val total: Int,
            val completed: Int,
        )

        enum class Stage {
            Verifying,
            CompletingProviders,
            Failed,
            Completed,
        }
    }

    /**
     * Only url is public; the other fields are private, so they are set when the spec is built and
     * are otherwise used only when it is serialized.
     */
    @Serializable
    data class CreateSessionSpec(
        private val type: Type,
        private val profileId: @Serializable(UUIDSerializer::class) UUID? = null,
        val url: String? = null,
        private val fileName: String? = null,
        private val fileContent: String? = null
    ) {
        enum class Type {
            Edit,
            NewURL,
            NewFile
        }
    }

    /**
     * A provider of the session's config; length is the size of its stored file, 0 while it has
     * none.
     */
    @Serializable
    data class ProviderDescriptor(
        val type: Providers.Type,
        val name: String,
        val vehicleType: Vehicle.Type,
        val length: Int,
    ) {
        /**
         * Matches the response object whose providers list getProviders unwraps and returns.
         */
        @Serializable
        data class All(
            val providers: List<ProviderDescriptor>
        )
    }

    suspend fun newSession(spec: CreateSessionSpec): UUID {
        // A local class used only to read sessionId from the POST response.
        @Serializable
        data class Result(
            val sessionId: @Serializable(UUIDSerializer::class) UUID
        )

        return api.http.request<CreateSessionSpec, Result>(
            "/profiles/sessions",
            RequestBuilder.Method.POST,
            spec
        ).sessionId
    }

    suspend fun deleteSession(uuid: UUID) {
        api.http.request<Unit>("/profiles/sessions/$uuid", RequestBuilder.Method.DELETE)
    }

    suspend fun getConfig(uuid: UUID): ByteArray =
        api.http.request<ByteArray>("/profiles/sessions/$uuid/config", RequestBuilder.Method.GET)

    /**
     * The bytes in bs are sent as the request body.
     */
    suspend fun putConfig(uuid: UUID, bs: ByteArray) {
        api.http.request<ByteArray, Unit>("/profiles/sessions/$uuid/config", RequestBuilder.Method.PUT, bs)
    }

    /**
     * A POST that sends no body and reads no result.
     */
    suspend fun updateConfig(uuid: UUID) {
        api.http.request<Unit>("/profiles/sessions/$uuid/config/update", RequestBuilder.Method.POST)
    }

    suspend fun getAttributes(uuid: UUID): Profiles.Profile.Attributes =
        api.http.request<Profiles.Profile.Attributes>(
            "/profiles/sessions/$uuid/attributes",
            RequestBuilder.Method.GET
        )

    suspend fun putAttributes(uuid: UUID, attributes: Profiles.Profile.Attributes) {
        api.http.request<Profiles.Profile.Attributes, Unit>(
            "/profiles/sessions/$uuid/attributes",
            RequestBuilder.Method.PUT,
            attributes
        )
    }

    suspend fun getProviders(uuid: UUID): List<ProviderDescriptor> =
        api.http.request<ProviderDescriptor.All>(
            "/profiles/sessions/$uuid/providers",
            RequestBuilder.Method.GET
        ).providers

    suspend fun getProvider(uuid: UUID, type: Providers.Type, name: String): ByteArray {
        // Path segment for the provider kind
        val typeName = when (type.ordinal) {
            0 -> "proxies"
            1 -> "rules"
            else -> throw NoWhenBranchMatchedException()
        }
        // The name goes into the URL path, so it is encoded first.
        val encodedName = name.encodeURIComponent()

        return api.http.request<ByteArray>(
            "/profiles/sessions/$uuid/providers/$typeName/$encodedName",
            RequestBuilder.Method.GET
        )
    }

    suspend fun putProvider(uuid: UUID, type: Providers.Type, name: String, bs: ByteArray) {
        // Path segment for the provider kind
        val typeName = when (type.ordinal) {
            0 -> "proxies"
            1 -> "rules"
            else -> throw NoWhenBranchMatchedException()
        }
        val encodedName = name.encodeURIComponent()

        api.http.request<ByteArray, Unit>(
            "/profiles/sessions/$uuid/providers/$typeName/$encodedName",
            RequestBuilder.Method.PUT,
            bs
        )
    }

    /**
     * Streams store progress over a WebSocket. collector is called once per Verifying or
     * CompletingProviders status, in the order they arrive; this returns at Completed and throws
     * ResponseException at Failed. Nothing is sent.
     */
    suspend fun store(uuid: UUID, collector: (StoreStatus) -> Unit) {
        api.ws.open(
            "/profiles/sessions/$uuid/store",
            JsonElement.serializer(),
            StoreStatus.serializer()
        ) {
            // Runs inside the socket opened above, with the caller's collector passed straight
            // through.
            collectStoreProgress(collector)
        }
    }
}
