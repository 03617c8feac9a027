/*
 * Sends a caller-built request, decodes the response as Unit, and closes it through use, even when
 * decoding throws.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.decode

suspend fun Http.updateConfigRequest(path: String, method: RequestBuilder.Method, builder: RequestBuilder.() -> Unit) {
    request(path, null, method, builder).use {
        it.decode<Unit>()
    }
}
