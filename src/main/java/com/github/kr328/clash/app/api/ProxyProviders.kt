/*
 * Calls the proxy provider endpoints of the api client: it lists all providers, fetches one by
 * name, runs health checks and triggers an update. Each method moves to the IO dispatcher and
 * sends one request through api.http. It decodes the body inside use, so the response is closed
 * once decoding finishes or fails. Names are encoded before they go into the path.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.decode
import com.github.kr328.clash.app.util.encodeURIComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi

class ProxyProviders(private val api: API) {
    @OptIn(ExperimentalSerializationApi::class)
    suspend fun getAll() =
        withContext(Dispatchers.IO) {
            api.http.request("/providers/proxies")
                .use {
                    // The response decodes into a wrapper type, and getAll returns only its
                    // providers field.
                    it.decode<Providers.Provider.All>()
                }
        }.providers

    @OptIn(ExperimentalSerializationApi::class)
    suspend operator fun get(name: String): Providers.Provider {
        return withContext(Dispatchers.IO) {
            api.http.request("/providers/proxies/${name.encodeURIComponent()}")
                .use {
                    it.decode()
                }
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    suspend fun test(name: String) {
        return withContext(Dispatchers.IO) {
            api.http.request("/providers/proxies/${name.encodeURIComponent()}/healthcheck")
                .use {
                    // Because the function returns Unit, the type argument of decode is inferred
                    // as Unit.
                    it.decode()
                }
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    suspend fun test(group: String, name: String) {
        return withContext(Dispatchers.IO) {
            // The group and the name are encoded separately, so each one fills its own path
            // segment.
            api.http.request("/providers/proxies/${group.encodeURIComponent()}/${name.encodeURIComponent()}/healthcheck")
                .use {
                    it.decode()
                }
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    suspend fun update(name: String) {
        return withContext(Dispatchers.IO) {
            // This is the same path that get reads, but the PUT method asks for an update instead.
            api.http.request("/providers/proxies/${name.encodeURIComponent()}", method = RequestBuilder.Method.PUT)
                .use {
                    it.decode()
                }
        }
    }

}
