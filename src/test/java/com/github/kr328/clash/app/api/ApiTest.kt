/*
 * Integration tests of the core's API through API: storing a profile from a file session and
 * loading it, patching the HTTP and SOCKS5 listener and checking it with real proxy traffic,
 * selecting a proxy in a group, patching fake-IP and hosts, and turning core errors into
 * ResponseException. The last test checks a UnixSocket aimed at a path nobody listens on. The
 * shared api is set once in startCore before any test runs.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.ResponseException
import com.github.kr328.clash.app.core.CoreManager.Stage
import com.github.kr328.clash.core.awaitStage
import com.github.kr328.clash.core.coreApi
import com.github.kr328.clash.core.newFileSession
import com.github.kr328.clash.core.settings
import com.github.kr328.clash.app.util.encodeBase64String
import com.github.kr328.clash.io.UnixSocket
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.nio.file.Files
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

// One stand-in core for the class (Clash starts it once per JVM); each test makes its own profile.
class ApiTest {
    companion object {
        private lateinit var api: API

        /**
         * Waits, through awaitStage, for any stage other than Initializing before asking for the
         * API client.
         */
        @BeforeClass
        @JvmStatic
        fun startCore() {
            settings()
            awaitStage { it != Stage.Initializing }
            api = coreApi()
        }

        /**
         * Two proxies on local ports 1 and 2 and one select group whose name contains a space; the
         * proxy test puts b into it.
         */
        private const val CONFIG = """
proxies:
  - {name: a, type: http, server: 127.0.0.1, port: 1}
  - {name: b, type: socks5, server: 127.0.0.1, port: 2}
proxy-groups:
  - {name: My Group, type: select, proxies: [a, b]}
"""
    }

    /**
     * Uploads config as a session named name.yaml, stores it while collecting each reported stage,
     * deletes the session and returns the id of the profile with that name. Exactly one Verifying
     * stage is expected, and single fails if two profiles share the name, so each test passes its
     * own name.
     */
    private suspend fun storedProfile(name: String, config: String = CONFIG): UUID {
        val session = api.newFileSession("$name.yaml", config)
        val stages = mutableListOf<Sessions.StoreStatus.Stage>()

        api.sessions.store(session) { stages += it.stage }
        api.sessions.deleteSession(session)

        assertEquals(listOf(Sessions.StoreStatus.Stage.Verifying), stages)

        return api.profiles.getAll().single { it.attributes.name == name }.id
    }

    @Test
    fun profileFromFileIsStoredListedAndSelectedUntilLoaded() = runBlocking {
        val id = storedProfile("from-file")

        assertEquals(Vehicle.Type.File, api.profiles.get(id).attributes.vehicleType)

        // Patching the executor with the id loads the profile; status must then report Loaded with
        // this id, and getConfig must echo it as the active profile.
        api.executor.patchConfig(Executor.Config(id))

        assertEquals(Executor.Status(Executor.Status.Type.Loaded, id), api.executor.status())
        assertEquals(id, api.executor.getConfig().activeProfile)
    }

    @Test
    fun listenerConfigIsPatchedAndReadBackAndTheListenerSwitched() = runBlocking {
        // Port 0 asks for any free port, so after enabling, the status must report an address that
        // differs from the configured one.
        val config = Listeners.Listener.Config.HTTPSocks5("127.0.0.1:0", mapOf("user" to "secret"))

        api.listeners.patchConfig(config)
        assertEquals(config, api.listeners.getConfig(Listeners.Type.HTTP_AND_SOCKS5))

        api.listeners.setEnabled(Listeners.Type.HTTP_AND_SOCKS5, true)
        val status = api.listeners.getAll().getValue(Listeners.Type.HTTP_AND_SOCKS5).status as Listeners.Listener.Status.HTTPSocks5
        // The user list in the status holds only the name, not the password.
        assertNotEquals("127.0.0.1:0", status.listenAt)
        assertEquals(listOf("user"), status.users)

        api.listeners.setEnabled(Listeners.Type.HTTP_AND_SOCKS5, false)
        assertEquals(Listeners.Listener(false), api.listeners.getAll()[Listeners.Type.HTTP_AND_SOCKS5])
    }

    @Test
    fun listenerWithTrafficRestartsOnItsAddressWithNewUsers() = runBlocking {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(204, -1); it.close() }
            start()
        }
        // Binding and closing a ServerSocket on port 0 yields a port that was free a moment ago;
        // the listener then uses that fixed address for the whole test.
        val listenAt = "127.0.0.1:" + ServerSocket(0).use { it.localPort }
        val (host, port) = listenAt.split(":")

        // The proxy's reply to a GET of the local server, with Basic credentials if given.
        fun get(credentials: String?) = Socket(host, port.toInt()).use { socket ->
            val target = "127.0.0.1:${server.address.port}"
            // credentials is user:password, Base64-encoded for the Basic scheme; with null the
            // header line is left out entirely.
            val authorization = credentials?.let { "Proxy-Authorization: Basic " + it.toByteArray().encodeBase64String() + "\r\n" }.orEmpty()
            // An absolute URL in the request line, as a client sends to an HTTP proxy; only the
            // reply's status line is returned.
            socket.getOutputStream().write("GET http://$target/ HTTP/1.1\r\nHost: $target\r\n$authorization\r\n".toByteArray())
            socket.getInputStream().bufferedReader().readLine()
        }

        try {
            api.listeners.patchConfig(Listeners.Listener.Config.HTTPSocks5(listenAt, emptyMap()))
            api.listeners.setEnabled(Listeners.Type.HTTP_AND_SOCKS5, true)
            // The server answers 204 with no body (length -1), so a 204 status line means the
            // proxy passed the request through.
            assertEquals("HTTP/1.1 204 No Content", get(null))

            // Same address, now with a user: a request without credentials gets 407, and one with
            // user:secret gets through again.
            api.listeners.patchConfig(Listeners.Listener.Config.HTTPSocks5(listenAt, mapOf("user" to "secret")))

            assertEquals("HTTP/1.1 407 Proxy Authentication Required", get(null))
            assertEquals("HTTP/1.1 204 No Content", get("user:secret"))

            // An address that another program holds is refused with the core's message.
            ServerSocket(0, 50, InetAddress.getByName(host)).use { taken ->
                val failure = runCatching { api.listeners.patchConfig(Listeners.Listener.Config.HTTPSocks5("$host:${taken.localPort}", emptyMap())) }
                assertEquals("Listen at $host:${taken.localPort}: Address already in use", failure.exceptionOrNull()?.message)
            }
        } finally {
            // The listener is turned off and the server stopped even when an assertion fails, so
            // the shared core does not keep them for the other tests.
            api.listeners.setEnabled(Listeners.Type.HTTP_AND_SOCKS5, false)
            server.stop(0)
        }
    }

    @Test
    fun proxyIsSelectedInASelectorGroupWhoseNameNeedsEncoding() = runBlocking {
        api.executor.patchConfig(Executor.Config(storedProfile("groups")))

        // The group name has a space; the test checks that selecting b under this name takes
        // effect, read back as the group's now.
        api.proxies.put("My Group", "b")

        assertEquals("b", api.proxies.get().proxies.single { it.name == "My Group" }.now)
    }

    @Test
    fun networkSettingsArePatchedAndReadBack() = runBlocking {
        val fakeIP = Network.FakeIP(true, "198.18.0.1/16", listOf("*.lan"))

        // Both patches must read back equal to what was sent.
        api.network.patchFakeIP(fakeIP)
        api.network.patchHosts(mapOf("router.lan" to "192.168.1.1"))

        assertEquals(fakeIP, api.network.getFakeIP())
        assertEquals(mapOf("router.lan" to "192.168.1.1"), api.network.getHosts())
    }

    @Test
    fun coreErrorsBecomeResponseExceptionsWithTheCoresMessage() = runBlocking {
        // A random UUID names no stored profile, so loading it is rejected with the core's message
        // carried by the ResponseException.
        val missing = UUID.randomUUID()
        val reply = runCatching { api.executor.patchConfig(Executor.Config(missing)) }.exceptionOrNull()
        assertEquals("No profile $missing", (reply as ResponseException).message)

        // The group refers to a proxy the config never defines, so storing this session fails with
        // that name in the message.
        val session = api.newFileSession("broken.yaml", "proxy-groups:\n  - {name: g, type: select, proxies: [nowhere]}\n")
        val store = runCatching { api.sessions.store(session) {} }.exceptionOrNull()
        assertTrue(store is ResponseException && store.message!!.contains("unknown proxy nowhere"))
    }

    @Test
    fun socketToAPathWithoutListenerHasAnAddressAndFailsWithTheCause() {
        // A path inside a fresh empty temp directory, so nothing listens there.
        val socket = UnixSocket(Files.createTempDirectory("api").resolve("api.sock"))

        // Before any connect, the remote address is still reported, as an InetSocketAddress with
        // port 0.
        assertEquals(0, (socket.remoteSocketAddress as InetSocketAddress).port)
        // Connecting fails with a SocketException whose message carries the OS cause for the
        // missing file.
        val error = assertThrows(SocketException::class.java) { socket.connect(socket.localSocketAddress) }
        assertTrue(error.message, error.message!!.contains("No such file"))
    }
}
