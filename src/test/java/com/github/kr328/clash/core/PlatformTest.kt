/*
 * Starts the core once for the class and checks two platform calls that the app answers for it.
 * Turning the system-proxy listener on and off rewrites GNOME's proxy settings, which the test
 * reads back with gsettings. Updating a profile sends a desktop notification, which is caught in
 * the file named by NOTIFY_SEND_LOG. A local HTTP server serves a one-line config, so a URL
 * profile can be created and updated without outside network access. The core and api are shared
 * by both tests.
 */
package com.github.kr328.clash.core

import com.github.kr328.clash.app.api.API
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.api.Sessions
import com.github.kr328.clash.app.core.CoreManager.Stage
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test

// The core's platform calls as the app answers them: surefire keeps the desktop's proxy settings
// (gsettings' keyfile) under target/ and puts a recording notify-send first on the PATH.
class PlatformTest {
    companion object {
        private lateinit var api: API
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startCore() {
            settings()
            // Port 0 lets the system pick a free port; the profile URL reads it back from
            // server.address.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/config.yaml") {
                    // A response length of 0 tells HttpServer to send a chunked body of any size.
                    it.sendResponseHeaders(200, 0)
                    it.responseBody.use { body -> body.write("proxies: []\n".toByteArray()) }
                }
                start()
            }
            // The api is built only once the core has left Initializing.
            awaitStage { it != Stage.Initializing }
            api = coreApi()
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop(0)
    }

    private fun gsettings(schema: String, key: String): String =
        ProcessBuilder("gsettings", "get", "org.gnome.system.proxy$schema", key).start().inputStream.reader().readText().trim()

    @Test
    fun systemProxyListenerSetsTheDesktopsProxy() = runBlocking {
        api.listeners.setEnabled(Listeners.Type.SYSTEM_PROXY, true)
        assertEquals(listOf("'manual'", "'127.0.0.1'", "7890"), listOf(gsettings("", "mode"), gsettings(".http", "host"), gsettings(".http", "port")))

        // The patched listen address moves the port to 7893, which the HTTPS settings then show.
        api.listeners.patchConfig(Listeners.Listener.Config.SystemProxy("127.0.0.1:7893", listOf("localhost")))
        assertEquals("7893", gsettings(".https", "port"))

        api.listeners.setEnabled(Listeners.Type.SYSTEM_PROXY, false)
        assertEquals("'none'", gsettings("", "mode"))
    }

    @Test
    fun profileUpdateNotifiesWithTheProfilesName() = runBlocking {
        // Deleting the log first ensures that a line found later was written after this test's
        // update.
        val log = File(System.getenv("NOTIFY_SEND_LOG")).apply { delete() }
        val session = api.sessions.newSession(
            Sessions.CreateSessionSpec(Sessions.CreateSessionSpec.Type.NewURL, url = "http://127.0.0.1:${server.address.port}/config.yaml")
        )

        // The session is renamed before it is stored, so the new profile can be found by that
        // name, and the notification carries it.
        api.sessions.putAttributes(session, api.sessions.getAttributes(session).copy(name = "Daily"))
        api.sessions.store(session) {}
        api.profiles.update(api.profiles.getAll().single { it.attributes.name == "Daily" }.id)

        withTimeout(10_000) {
            // Polls every 100 ms for up to 10 s, because the notification may arrive after update
            // returns.
            while (!log.exists() || "Profile updated: Daily" !in log.readLines()) delay(100)
        }
    }
}
