/*
 * Returns a suspending block which, only when run, sends a Network.Outbound body to the given path
 * and method and decodes the reply as Unit.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.Types
import com.github.kr328.clash.app.api.client.appJson
import com.github.kr328.clash.app.api.client.decode
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import okhttp3.RequestBody.Companion.toRequestBody

// Encodes the outbound body, sends it and decodes the empty response.
fun Http.patchOutboundRequest(
    body: Network.Outbound,
    path: String,
    method: RequestBuilder.Method,
    builder: RequestBuilder.() -> Unit,
): suspend CoroutineScope.() -> Unit = {
    val requestBody = if (typeOf<Network.Outbound>() == typeOf<ByteArray>()) {
        (body as ByteArray).toRequestBody()
    } else {
        // Encodes with the shared appJson settings and labels the body with Types.json.
        appJson.encodeToString(Network.Outbound.serializer(), body).toRequestBody(Types.json)
    }

    request(path, requestBody, method, builder).use {
        // use closes the response even if decode throws.
        it.decode(typeOf<Unit>())
    }
}
