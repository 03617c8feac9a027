/*
 * Provides one `API` per `Client` to the composables inside `WithAPI` through `LocalAPI`. Each
 * client gets its own child coroutine scope, which is cancelled when the client changes or the
 * composable leaves. `API` wraps that scope with `Http` and `WebSocket` wrappers that share the
 * same client and base URL.
 */
package com.github.kr328.clash.app.api

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.github.kr328.clash.app.api.client.Client
import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.WebSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The default factory throws, so reading `LocalAPI` outside `WithAPI` fails.
 */
val LocalAPI = compositionLocalOf<API> { throw IllegalArgumentException("Stub") }

@Composable
fun WithAPI(client: Client, block: @Composable () -> Unit) {
    val clientScope = rememberCoroutineScope()

    // Child job, so cancelling it on dispose leaves the composition scope alive
    val clientScopeProtected = remember(client) {
        CoroutineScope(clientScope.coroutineContext + Job(clientScope.coroutineContext.job))
    }

    // This effect is keyed on the scope, so a new client disposes the old effect and cancels the
    // previous scope.
    DisposableEffect(clientScopeProtected) {
        onDispose { clientScopeProtected.cancel() }
    }

    // The `API` is rebuilt whenever the client or its scope changes, so consumers receive a new
    // instance.
    val api = remember(client, clientScopeProtected) {
        API(
            clientScopeProtected,
            Http(
                "http://0.0.0.0".toHttpUrl(),
                client
            ),
            WebSocket(
                "http://0.0.0.0".toHttpUrl(),
                client
            )
        )
    }

    CompositionLocalProvider(LocalAPI provides api) {
        block()
    }
}
