/*
 * Sends a CreateSessionSpec as JSON to the caller's path and method, then reads the new session's
 * UUID from the reply; builder is passed to request unchanged.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.Types
import com.github.kr328.clash.app.api.client.appJson
import com.github.kr328.clash.app.api.client.decode
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

internal suspend fun Http.requestNewSession(
    body: Sessions.CreateSessionSpec,
    path: String,
    method: RequestBuilder.Method,
    builder: RequestBuilder.() -> Unit
): NewSessionResult {
    // The spec is encoded with appJson rather than a default Json, and Types.json sets the body's
    // content type.
    val requestBody = appJson.encodeToString(Sessions.CreateSessionSpec.serializer(), body).toRequestBody(Types.json)

    return request(
        path = path,
        body = requestBody,
        method = method,
        builder = builder
    ).use {
        it.decode(typeOf<NewSessionResult>()) as NewSessionResult
    }
}
