/*
 * Builds one OkHttp client that connects through the given Unix socket factory and adds a bearer
 * token header to every request; hour-long read and write timeouts keep long replies open.
 */
package com.github.kr328.clash.app.api.client

import com.github.kr328.clash.io.UnixSocketFactory
import com.github.kr328.clash.misc.Logger
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class Client(
    factory: UnixSocketFactory,
    token: String,
) {
    val okHttp: OkHttpClient = OkHttpClient.Builder()
        .socketFactory(factory)
        .addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .addHeader("Authorization", "Bearer $token")
                    .build()
            )
        }
        .followRedirects(true)
        .readTimeout(1, TimeUnit.HOURS)
        .writeTimeout(1, TimeUnit.HOURS)
        .run {
            retryOnConnectionFailure(true)
            build()
        }.also {
            Logger.debug("Client", "Initialized") {
                // Logs the token's second half followed by stars; an 8-character token shows its
                // last 4 characters then ****.
                value(token.substring(token.length / 2) + "*".repeat(token.length / 2), "token")
            }
        }
}
