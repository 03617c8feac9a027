package com.github.kr328.clash.core

import com.github.kr328.clash.app.api.API
import com.github.kr328.clash.app.api.Sessions
import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.WebSocket
import com.github.kr328.clash.app.core.CoreManager.Stage
import com.github.kr328.clash.app.util.encodeBase64String
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.zip.GZIPOutputStream
import kotlin.io.path.writeText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl.Companion.toHttpUrl

// Clash starts its core once per JVM, and surefire forks one JVM per test class: each class points
// the program's folders (and, if given, its core) at a new temporary folder before it uses Clash.
internal fun settings(core: String? = null): Path {
    val dir = Files.createTempDirectory("clash")

    for (name in listOf("data", "cache", "runtime"))
        System.setProperty("clash.$name.dir", dir.resolve(name).toString())

    if (core != null) {
        val script = dir.resolve("core").apply { writeText(core) }

        script.toFile().setExecutable(true)
        System.setProperty("clash.core.path", script.toString())
    }

    return dir
}

internal fun awaitStage(predicate: (Stage) -> Boolean): Stage = runBlocking {
    withTimeout(60_000) { Clash.stage.first(predicate) }
}

// The API over the core's socket, as the window builds it.
internal fun coreApi(): API {
    val url = "http://0.0.0.0".toHttpUrl()

    return API(CoroutineScope(Dispatchers.IO), Http(url, Clash.client.value), WebSocket(url, Clash.client.value))
}

// A session that creates a profile from a file, its content gzipped and in base64 as the creator sends it.
internal suspend fun API.newFileSession(fileName: String, content: String): UUID {
    val gzip = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(content.toByteArray()) } }

    return sessions.newSession(
        Sessions.CreateSessionSpec(
            Sessions.CreateSessionSpec.Type.NewFile,
            fileName = fileName,
            fileContent = gzip.toByteArray().encodeBase64String(),
        )
    )
}
