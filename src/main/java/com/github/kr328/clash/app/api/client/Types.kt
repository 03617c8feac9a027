/*
 * Media-type helpers: a JSON constant, and a comparison that matches only type and subtype and
 * ignores parameters.
 */
package com.github.kr328.clash.app.api.client

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

public fun equalsWithoutParameters(type: MediaType, other: MediaType): Boolean =
    type.type == other.type && type.subtype == other.subtype

object Types {
    val json: MediaType = "application/json".toMediaType()
}
