/*
 * Sends a request with no body to the given path on the Http client and decodes the reply as a
 * Network.Resolver.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.decode
import kotlin.reflect.typeOf

private suspend inline fun Http.getResolverRequest(path: String, method: RequestBuilder.Method, noinline builder: RequestBuilder.() -> Unit) =
    request(path, null, method, builder).use {
        // The result of decode is cast to the target type, and use closes the response afterwards.
        it.decode(typeOf<Network.Resolver>()) as Network.Resolver
    }
