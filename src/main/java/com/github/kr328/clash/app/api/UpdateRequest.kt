/*
 * Sends a request with no body and decodes the response as Unit.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.decode

/**
 * 通用请求处理
 */
internal suspend inline fun Http.updateRequest(
    path: String, method: RequestBuilder.Method, noinline builder: RequestBuilder.() -> Unit = {}
) {
    // use closes the response after decoding, even when decoding throws.
    request(path, null, method, builder).use {
        it.decode<Unit>()
    }
}
