/*
 * Sends calls to the remote API through the Client's OkHttp instance and turns each reply into an
 * open body, null, or a thrown ResponseException. The core request runs on the IO dispatcher: it
 * builds the URL from baseUrl and path, applies the caller's builder lambda, then enqueues the
 * call in a loop until a Response arrives. A successful reply yields its body, except 204, which
 * yields null; any other code is decoded as a RemoteError and thrown. The reified overloads add
 * encodeBody on the way out and decode on the way in, closing the body with use.
 */
package com.github.kr328.clash.app.api.client

import com.github.kr328.clash.misc.Logger
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.serializer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.closeQuietly

class Http(
    internal val baseUrl: HttpUrl,
    internal val client: Client,
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun request(
        path: String,
        body: RequestBody? = null,
        method: RequestBuilder.Method = RequestBuilder.Method.GET,
        builder: RequestBuilder.() -> Unit = {}
    ): ResponseBody? {
        return withContext(Dispatchers.IO) {
            Logger.debug("Http", "Call[In]") {
                value(method, "method")
                value(path, "path")
            }

            // A non-GET call without a body is given an empty one, because OkHttp's
            // Request.Builder.method rejects a null body for methods that need one, such as POST.
            val realBody = when {
                body != null -> body
                method != RequestBuilder.Method.GET -> "".toRequestBody(null)
                else -> null
            }

            // The leading slash is dropped so addEncodedPathSegments does not add an empty segment;
            // "/configs" and "configs" give the same URL. Names in the path come percent-encoded
            // by their callers, so they are not encoded again.
            val url = baseUrl.newBuilder().addEncodedPathSegments(path.removePrefix("/"))

            val requestBuilder = Request.Builder()
                .method(method.name, realBody)

            // The builder lambda runs once, before the loop, so whatever it sets on the URL
            // builder applies to every retry.
            RequestBuilder.Impl(url).also(builder)

            // Transport failures are retried every 5 seconds; cancellation, remote and decoding errors are not
            var received: Response? = null
            while (received == null) {
                try {
                    // A new Call is made on every pass, since an OkHttp Call can be executed only
                    // once.
                    val call = client.okHttp.newCall(requestBuilder.url(url.build()).build())

                    // Bridges enqueue's callback to the coroutine; cancelling the coroutine
                    // cancels the Call, and late callbacks are ignored instead of resuming it.
                    received = suspendCancellableCoroutine<Response> { ctx ->
                        call.enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                if (!ctx.isCancelled) {
                                    ctx.resumeWithException(e)
                                }
                            }

                            override fun onResponse(call: Call, response: Response) {
                                if (!ctx.isCancelled) {
                                    ctx.resume(response)
                                }
                            }
                        })

                        ctx.invokeOnCancellation {
                            call.cancel()
                        }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: ResponseException) {
                    throw e
                } catch (e: SerializationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.warn("Retry", "api request failed") {
                        value(e, "exception")
                    }

                    // delay is cancellable, so cancelling during the wait leaves the loop with a
                    // CancellationException instead of another attempt.
                    delay(TimeUnit.SECONDS.toMillis(5))
                }
            }

            val response: Response = received

            Logger.debug("Http", "Call[Out]") {
                value(method, "method")
                value(path, "path")
                value(response.code, "responseCode")
            }

            // The body is returned still open; the caller owns it and must close it, as the
            // reified overloads do with use.
            if (response.isSuccessful) {
                if (response.code != 204) {
                    response.body
                } else {
                    // A 204 carries no content, so the body is closed here and callers get null.
                    response.body?.apply { this.source().closeQuietly() }

                    null
                }
            } else {
                // Any failure to decode the error body falls back to RemoteError("Unknown"), so a
                // non-2xx reply always ends in ResponseException; a 500 with a plain-text body is
                // thrown with message Unknown. use closes the body either way.
                response.body.use { errorBody ->
                    val remote = try {
                        errorBody.decode(typeOf<RemoteError>()) as RemoteError
                    } catch (e: Exception) {
                        RemoteError("Unknown")
                    }

                    Logger.debug("Http", "Remote Error") {
                        value(remote, "error")
                    }

                    throw ResponseException(remote)
                }
            }
        }
    }
}

/**
 * A ByteArray goes as it is, anything else as JSON; without a type, the serializer is found from
 * the body's class, so a generic body such as a Map needs its type.
 */
@PublishedApi
internal fun encodeBody(body: Any?, type: KType? = null): RequestBody? {
    // A null body gives null, which request then turns into no body for GET and an empty body for
    // other methods.
    if (body == null) return null
    if (body is ByteArray) return body.toRequestBody(null)

    val serializer: SerializationStrategy<Any> = type?.let { appJson.serializersModule.serializer(it) }
        ?: appJson.serializersModule.serializer(body.javaClass)

    // JSON is sent with Types.json as its media type, while a ByteArray above goes with none.
    return appJson.encodeToString(serializer, body).toRequestBody(Types.json)
}

/**
 * Sends body (see encodeBody) and decodes the reply as R.
 */
suspend inline fun <reified R> Http.request(
    path: String,
    method: RequestBuilder.Method = RequestBuilder.Method.GET,
    body: Any? = null,
    noinline builder: RequestBuilder.() -> Unit = {},
): R = request(path, encodeBody(body), method, builder).use { it.decode<R>() }

/**
 * Sends body as its type B and decodes the reply as R.
 */
@JvmName("requestWithBody")
suspend inline fun <reified B, reified R> Http.request(
    path: String,
    method: RequestBuilder.Method,
    body: B,
    noinline builder: RequestBuilder.() -> Unit = {},
): R = request(path, encodeBody(body, typeOf<B>()), method, builder).use { it.decode<R>() }
