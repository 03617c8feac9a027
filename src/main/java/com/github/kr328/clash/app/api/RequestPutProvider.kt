/*
 * Uploads raw provider bytes the same way as the config upload, closing the response after
 * decoding it as Unit.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.decode
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

internal suspend fun Http.requestPutProvider(
    body: ByteArray,
    path: String,
    method: RequestBuilder.Method,
    builder: RequestBuilder.() -> Unit
) {
    // No content type is given, so okhttp sends the body untyped.
    val requestBody = body.toRequestBody()

    return request(
        path = path,
        body = requestBody,
        method = method,
        builder = builder
    ).use {
        it.decode(typeOf<Unit>()) as Unit
    }
}
