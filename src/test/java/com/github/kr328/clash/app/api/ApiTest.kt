package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.ResponseException
import com.github.kr328.clash.app.core.CoreManager.Stage
import com.github.kr328.clash.core.awaitStage
import com.github.kr328.clash.core.coreApi
import com.github.kr328.clash.core.newFileSession
import com.github.kr328.clash.core.settings
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

// One stand-in core for the class (Clash starts it once per JVM); each test makes its own profile.
class ApiTest {
    companion object {
        private lateinit var api: API

        @BeforeClass
        @JvmStatic
        fun startCore() {
            settings()
            awaitStage { it != Stage.Initializing }
            api = coreApi()
        }

        private const val CONFIG = """
proxies:
  - {name: a, type: http, server: 127.0.0.1, port: 1}
  - {name: b, type: socks5, server: 127.0.0.1, port: 2}
proxy-groups:
  - {name: My Group, type: select, proxies: [a, b]}
"""
    }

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

        api.executor.patchConfig(Executor.Config(id))

        assertEquals(Executor.Status(Executor.Status.Type.Loaded, id), api.executor.status())
        assertEquals(id, api.executor.getConfig().activeProfile)
    }

    @Test
    fun listenerConfigIsPatchedAndReadBackAndTheListenerSwitched() = runBlocking {
        val config = Listeners.Listener.Config.HTTPSocks5("127.0.0.1:0", mapOf("user" to "secret"))

        api.listeners.patchConfig(config)
        assertEquals(config, api.listeners.getConfig(Listeners.Type.HTTP_AND_SOCKS5))

        api.listeners.setEnabled(Listeners.Type.HTTP_AND_SOCKS5, true)
        val status = api.listeners.getAll().getValue(Listeners.Type.HTTP_AND_SOCKS5).status as Listeners.Listener.Status.HTTPSocks5
        assertNotEquals("127.0.0.1:0", status.listenAt)
        assertEquals(listOf("user"), status.users)

        api.listeners.setEnabled(Listeners.Type.HTTP_AND_SOCKS5, false)
        assertEquals(Listeners.Listener(false), api.listeners.getAll()[Listeners.Type.HTTP_AND_SOCKS5])
    }

    @Test
    fun proxyIsSelectedInASelectorGroupWhoseNameNeedsEncoding() = runBlocking {
        api.executor.patchConfig(Executor.Config(storedProfile("groups")))

        api.proxies.put("My Group", "b")

        assertEquals("b", api.proxies.get().proxies.single { it.name == "My Group" }.now)
    }

    @Test
    fun networkSettingsArePatchedAndReadBack() = runBlocking {
        val fakeIP = Network.FakeIP(true, "198.18.0.1/16", listOf("*.lan"))

        api.network.patchFakeIP(fakeIP)
        api.network.patchHosts(mapOf("router.lan" to "192.168.1.1"))

        assertEquals(fakeIP, api.network.getFakeIP())
        assertEquals(mapOf("router.lan" to "192.168.1.1"), api.network.getHosts())
    }

    @Test
    fun coreErrorsBecomeResponseExceptionsWithTheCoresMessage() = runBlocking {
        val missing = UUID.randomUUID()
        val reply = runCatching { api.executor.patchConfig(Executor.Config(missing)) }.exceptionOrNull()
        assertEquals("No profile $missing", (reply as ResponseException).message)

        val session = api.newFileSession("broken.yaml", "proxy-groups:\n  - {name: g, type: select, proxies: [nowhere]}\n")
        val store = runCatching { api.sessions.store(session) {} }.exceptionOrNull()
        assertTrue(store is ResponseException && store.message!!.contains("unknown proxy nowhere"))
    }
}
