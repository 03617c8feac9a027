/*
 * Carries a RemoteError out of Http.request; only its message is exposed.
 */
package com.github.kr328.clash.app.api.client

data class ResponseException(
    private val error: RemoteError
) : Exception(error.message)
