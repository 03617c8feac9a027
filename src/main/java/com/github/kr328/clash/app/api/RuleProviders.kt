/*
 * Lists rule providers by name, unwrapping the providers map from the All response, and asks the
 * API to update one provider, with its name percent-encoded into the path.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.request
import com.github.kr328.clash.app.util.encodeURIComponent

class RuleProviders(private val api: API) {
    suspend fun getAll(): Map<String, Providers.Provider> =
        api.http.request<Providers.Provider.All>("/providers/rules").providers

    suspend fun update(name: String) {
        api.http.request<Unit>("/providers/rules/${name.encodeURIComponent()}", RequestBuilder.Method.PUT)
    }
}
