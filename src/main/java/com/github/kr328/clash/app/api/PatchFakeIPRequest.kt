/*
 * Sends a Network.FakeIP value as a JSON body to the given path on the Http client and expects no
 * useful reply. The caller picks the HTTP method and can adjust the request through the builder
 * block.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.Types
import com.github.kr328.clash.app.api.client.appJson
import com.github.kr328.clash.app.api.client.decode
import kotlin.reflect.typeOf
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The builder lambda is noinline because it is passed on to request as a value rather than called
 * inline.
 */
private suspend inline fun Http.patchFakeIPRequest(
    path: String,
    body: Network.FakeIP,
    method: RequestBuilder.Method,
    noinline builder: RequestBuilder.() -> Unit,
) = request(
    path,
    // Raw byte bodies are sent as-is; everything else is JSON-encoded.
    if (typeOf<Network.FakeIP>() == typeOf<ByteArray>())
        (body as ByteArray).toRequestBody()
    else
        appJson.encodeToString(Network.FakeIP.serializer(), body)
            .toRequestBody(Types.json),
    method,
    builder
).use {
    // The reply is decoded as Unit only to consume it, and use then closes the response.
    it.decode(typeOf<Unit>()) as Unit
}
