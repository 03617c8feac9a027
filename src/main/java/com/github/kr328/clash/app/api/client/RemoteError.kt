/*
 * Error body the remote API sends on a failed call, decoded by Http.request.
 */
package com.github.kr328.clash.app.api.client

import kotlinx.serialization.Serializable

@Serializable
data class RemoteError(val message: String)
