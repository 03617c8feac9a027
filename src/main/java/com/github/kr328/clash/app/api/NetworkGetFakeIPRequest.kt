/*
 * Sends a request and decodes its response as Network.FakeIP, closing the response through use
 * whether decoding returns or throws.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.decode
import kotlin.reflect.typeOf

/**
 * builder is noinline because it is handed on to request and not inlined.
 */
suspend inline fun Http.requestFakeIP(
    path: String,
    method: RequestBuilder.Method,
    noinline builder: RequestBuilder.() -> Unit
): Network.FakeIP {
    request(path, null, method, builder).use {
        return it.decode(typeOf<Network.FakeIP>()) as Network.FakeIP
    }
}
