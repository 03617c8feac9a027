package com.github.kr328.clash.app.api.client

import okhttp3.MediaType

/**
 * Only type and subtype must match; parameters such as charset are ignored.
 */
public fun equalsWithoutParameters(type: MediaType, other: MediaType): Boolean =
    type.type == other.type && type.subtype == other.subtype
