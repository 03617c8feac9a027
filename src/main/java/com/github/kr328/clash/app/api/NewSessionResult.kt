/*
 * Wraps the session UUID the server returns on creation, decoded through UUIDSerializer.
 */
package com.github.kr328.clash.app.api

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.github.kr328.clash.app.api.Sessions.newSession.Result")
data class NewSessionResult(
    @Serializable(with = UUIDSerializer::class)
    val sessionId: UUID,
) {
    /**
     * Shows only the UUID, under the label Result.
     */
    override fun toString(): String = "Result(sessionId=$sessionId)"
}
