/*
 * Decodes a possibly null OkHttp response body into a value of a requested Kotlin type, and throws
 * SerializationException when the body cannot fit that type.
 */
package com.github.kr328.clash.app.api.client

import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import kotlin.reflect.KType
import kotlin.reflect.typeOf

public fun ResponseBody?.decode(reference: KType): Any? = when {
    this == null -> {
        if (reference == typeOf<Unit>()) Unit
        else throw SerializationException("Unacceptable empty response, requires $reference")
    }

    reference == typeOf<ByteArray>() -> bytes()

    // Content-type parameters are ignored, so "application/json; charset=utf-8" is still decoded
    // as JSON.
    contentType()?.let { equalsWithoutParameters(it, Types.json) } == true ->
        appJson.decodeFromString(appJson.serializersModule.serializer(reference), string())

    else -> throw SerializationException("Unacceptable response content type ${contentType()}")
}

/**
 * This is the reified entry point, and the cast to T relies on the KType overload returning a
 * matching value.
 */
inline fun <reified T> ResponseBody?.decode(): T = decode(typeOf<T>()) as T
