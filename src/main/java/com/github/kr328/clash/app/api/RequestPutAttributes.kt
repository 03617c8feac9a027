/*
 * Uploads profile attributes as a JSON body and expects no payload back; path, method and builder
 * go straight to request.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.Types
import com.github.kr328.clash.app.api.client.appJson
import com.github.kr328.clash.app.api.client.decode
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

internal suspend fun Http.requestPutAttributes(
    body: Profiles.Profile.Attributes,
    path: String,
    method: RequestBuilder.Method,
    builder: RequestBuilder.() -> Unit
) {
    // Uses the same encoding as the session request: appJson plus the Types.json media type.
    val requestBody = appJson.encodeToString(Profiles.Profile.Attributes.serializer(), body).toRequestBody(Types.json)

    return request(
        path = path,
        body = requestBody,
        method = method,
        builder = builder
    ).use {
        // The reply is decoded as Unit, then use closes the response.
        it.decode(typeOf<Unit>()) as Unit
    }
}
