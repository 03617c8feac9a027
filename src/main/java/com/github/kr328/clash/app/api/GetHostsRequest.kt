/*
 * Sends a request with no body to the given path on the Http client and decodes the reply as a
 * string-to-string map.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.decode
import kotlin.reflect.typeOf

private suspend inline fun Http.getHostsRequest(path: String, method: RequestBuilder.Method, noinline builder: RequestBuilder.() -> Unit) =
    request(path, null, method, builder).use {
        // The response is closed by use once decoding returns or throws.
        it.decode(typeOf<Map<String, String>>()) as Map<String, String>
    }
