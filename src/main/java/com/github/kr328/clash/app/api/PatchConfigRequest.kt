/*
 * Encodes a request body by its reified type, sends it through request with the given path, method
 * and builder, and decodes the response as ResponseT.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.Types
import com.github.kr328.clash.app.api.client.appJson
import com.github.kr328.clash.app.api.client.decode
import kotlin.reflect.typeOf
import kotlinx.serialization.encodeToString
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 通用请求处理
 */
internal suspend inline fun <reified ResponseT, reified BodyT> Http.patchConfigRequest(body:BodyT,
    path: String, method: RequestBuilder.Method, noinline builder: RequestBuilder.() -> Unit = {}) {
    // The match is on the exact reified type, so only ByteArray itself takes the raw-bytes branch;
    // ByteArray? goes to JSON.
    val requestBody = when (typeOf<BodyT>()) {
        // Raw bytes are sent unchanged, with no media type.
        typeOf<ByteArray>() -> {
            (body as ByteArray).toRequestBody(null)
        }

        else -> {
            // Other bodies are serialized with appJson and sent as Types.json.
            appJson.encodeToString(body).toRequestBody(Types.json)
        }
    }

    request(path, requestBody, method, builder).use {
        it.decode<ResponseT>()
    }
}
