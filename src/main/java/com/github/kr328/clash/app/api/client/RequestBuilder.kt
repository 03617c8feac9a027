/*
 * Lets a request add query parameters: Impl appends each one to the given HttpUrl builder, so a
 * repeated name adds a value and does not replace the earlier one.
 */
package com.github.kr328.clash.app.api.client

import okhttp3.HttpUrl

interface RequestBuilder {
    /**
     * HTTP verbs a request can use.
     */
    enum class Method {
        GET,
        POST,
        PUT,
        PATCH,
        DELETE
    }

    fun query(name: String, value: String)

    class Impl(private val url: HttpUrl.Builder) : RequestBuilder {
        override fun query(name: String, value: String) {
            url.addQueryParameter(name, value)
        }
    }
}
