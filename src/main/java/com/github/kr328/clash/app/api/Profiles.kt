package com.github.kr328.clash.app.api

import java.util.UUID
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
class Profiles {
    @Serializable
    data class Config(val updater: Updater) {}

    /**
     * userInfo defaults to null, so input lacking it still decodes.
     */
    @Serializable
    data class Profile(
        @Serializable(with = UUIDSerializer::class) val id: UUID,
        val attributes: Attributes,
        val userInfo: UserInfo? = null
    ) {
        @Serializable
        data class UserInfo(val upload: Long, val download: Long, val total: Long, val expire: Instant) {}

        @Serializable
        data class All(val profiles: List<Profile>)

        /**
         * A missing remoteURL decodes to its empty default, making the profile file-backed.
         */
        @Serializable
        data class Attributes (
            val name: String,
            val updatedAt: Instant,
            val remoteURL: String="",
            val updateExpr: String = ""
        ) {
            // Profiles without a remote URL are backed by a local file
            val vehicleType: Vehicle.Type get() = when {
                // Only an empty string selects File; a whitespace-only URL still counts as HTTP.
                remoteURL.isEmpty() -> Vehicle.Type.File
                else -> Vehicle.Type.HTTP
            }
        }
    }
}
