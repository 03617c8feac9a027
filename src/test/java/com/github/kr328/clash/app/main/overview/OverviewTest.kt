/*
 * UI tests of the overview page against a running core. startCore serves a provider file and a 64
 * KiB data body from a local HTTP server, stores and activates a profile that uses the provider,
 * and gives the HTTP listener port 0. Each test composes OverviewBody with the core, store, large
 * layout, API client, overlays and snackbar host, clicks through it, and checks the result either
 * on screen or through the API. Helper queries find texts that sit on the same line as a label.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.github.kr328.clash.app.api.API
import com.github.kr328.clash.app.api.Executor
import com.github.kr328.clash.app.api.General
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.api.WithAPI
import com.github.kr328.clash.app.core.CoreManager.Stage
import com.github.kr328.clash.app.core.LocalCoreManager
import com.github.kr328.clash.app.pref.LocalStoreProvider
import com.github.kr328.clash.app.window.layout.AppLayout
import com.github.kr328.clash.app.window.layout.LocalAppLayout
import com.github.kr328.clash.app.window.overlays.OverlaysHost
import com.github.kr328.clash.app.window.snackbar.BottomSnackbarHost
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.awaitStage
import com.github.kr328.clash.core.coreApi
import com.github.kr328.clash.core.newFileSession
import com.github.kr328.clash.core.settings
import com.github.kr328.clash.pref.Store
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test

// One core for the class: a profile named PROFILE is active, its HTTP proxy provider is served by
// the local server, and each test switches the HTTP listener (on 127.0.0.1:0) as it needs.
class OverviewTest {
    companion object {
        private const val PROFILE = "Overview test"
        private const val WAIT = 60_000L

        /**
         * Counts requests for provider.yaml, so a test can tell a new download from earlier ones.
         */
        private val providerDownloads = AtomicInteger()
        private lateinit var server: HttpServer
        private lateinit var api: API

        @BeforeClass
        @JvmStatic
        fun startCore() {
            settings()

            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/provider.yaml") { exchange ->
                    providerDownloads.incrementAndGet()
                    // Length 0 selects chunked transfer, so the body is written without giving its
                    // size.
                    exchange.sendResponseHeaders(200, 0)
                    exchange.responseBody.use { it.write("proxies: []\n".toByteArray()) }
                }
                createContext("/data") { exchange ->
                    exchange.sendResponseHeaders(200, 0)
                    // Each request returns 64 * 1024 = 65536 zero bytes for the proxy to relay.
                    exchange.responseBody.use { it.write(ByteArray(64 * 1024)) }
                }
                start()
            }

            // Waits for Running, since the profile and listener are patched right after.
            awaitStage { it == Stage.Running }
            api = coreApi()

            runBlocking {
                // The profile only declares an HTTP proxy provider named remote whose file is
                // served by the local server.
                val config = """
                    proxy-providers:
                      remote:
                        type: http
                        url: http://127.0.0.1:${server.address.port}/provider.yaml
                """.trimIndent()
                val session = api.newFileSession("$PROFILE.yaml", config)
                api.sessions.store(session) {}

                val profile = api.profiles.getAll().first { it.attributes.name == PROFILE }
                api.executor.patchConfig(Executor.Config(activeProfile = profile.id))
                // Port 0: the listener takes a free port whenever a test enables it, and
                // proxyTraffic reads that port back from the status.
                api.listeners.patchConfig(Listeners.Listener.Config.HTTPSocks5("127.0.0.1:0", emptyMap()))
            }
        }
    }

    @get:Rule
    val rule = createComposeRule()

    /**
     * Provides what OverviewBody reads from composition locals; the client is collected as state,
     * so WithAPI recomposes when the client changes.
     */
    private fun showOverview() = rule.setContent {
        CompositionLocalProvider(
            LocalCoreManager provides Clash,
            LocalStoreProvider provides Store,
            LocalAppLayout provides AppLayout.Large,
        ) {
            MaterialTheme {
                WithAPI(Clash.client.collectAsState().value) {
                    OverlaysHost {
                        BottomSnackbarHost {
                            OverviewBody()
                        }
                    }
                }
            }
        }
    }

    /**
     * Blocks the test thread until the core has applied the switch.
     */
    private fun httpListener(enabled: Boolean) = runBlocking {
        api.listeners.setEnabled(Listeners.Type.HTTP_AND_SOCKS5, enabled)
    }

    /**
     * Fetches /data from the local server through the HTTP listener's proxy, again and again
     * until stopped.
     */
    private fun proxyTraffic(): () -> Unit {
        // The address comes from the listener status, as the bound port is only known there; the
        // cast fails if the listener is not of the HTTP and SOCKS5 kind.
        val status = runBlocking { api.listeners.getAll() }[Listeners.Type.HTTP_AND_SOCKS5]!!.status
        val (host, port) = (status as Listeners.Listener.Status.HTTPSocks5).listenAt.split(":")
        val running = AtomicBoolean(true)
        val worker = thread {
            while (running.get()) {
                Socket(host, port.toInt()).use { socket ->
                    val target = "127.0.0.1:${server.address.port}"
                    // Connection: close lets the reply end with the stream, so readBytes returns
                    // instead of waiting.
                    socket.getOutputStream().write("GET http://$target/data HTTP/1.1\r\nHost: $target\r\nConnection: close\r\n\r\n".toByteArray())
                    socket.getInputStream().readBytes()
                }
                Thread.sleep(100)
            }
        }
        // The returned function ends the loop after its current request and joins the thread, so
        // no traffic flows once it returns.
        return { running.set(false); worker.join() }
    }

    /**
     * waitUntil of this Compose version never gives up, hence the deadline.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + WAIT
        rule.waitUntil {
            condition().also {
                // On timeout the AssertionError carries the printed semantics tree, so a failure
                // shows what the page held.
                if (!it && System.currentTimeMillis() > deadline)
                    throw AssertionError("Timed out; the page shows:\n" + rule.onRoot().printToString())
            }
        }
    }

    /**
     * The text pieces of a node are joined with no separator; null when the node has no Text.
     */
    private fun SemanticsNode.text(): String? = config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /**
     * The !! holds because the matcher only accepts nodes that define Text.
     */
    private fun texts() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().map { it.text()!! }

    /**
     * The nodes matching matcher that sit on the line of the text label, beside it in its block.
     */
    private fun besides(label: String, matcher: SemanticsMatcher = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)): List<SemanticsNode> {
        // Empty when the label is missing or shown more than once, so a waiting caller simply
        // tries again.
        val line = rule.onAllNodesWithText(label).fetchSemanticsNodes().singleOrNull() ?: return emptyList()
        // A match shares the label's parent and has its vertical centre within the label's
        // top..bottom: for a label spanning 20..40 px, a node centred at 30 counts, one at 45 does
        // not.
        return rule.onAllNodes(matcher).fetchSemanticsNodes()
            .filter { it.id != line.id && it.parent?.id == line.parent?.id }
            .filter { it.boundsInRoot.center.y in line.boundsInRoot.top..line.boundsInRoot.bottom }
    }

    @Test
    fun statusShowsTheActiveProfile() {
        httpListener(true)
        showOverview()

        await { "Running with profile $PROFILE" in texts() }
    }

    @Test
    fun modeSwitchChangesTheMode() {
        // Starting from Rule makes the click on Global a real change, checked through the API
        // rather than on screen.
        runBlocking { api.general.patch(General.Config(General.Config.Mode.Rule)) }
        showOverview()

        rule.onNodeWithText("Global").performClick()

        await { runBlocking { api.general.get() }.mode == General.Config.Mode.Global }
    }

    @Test
    fun listenerSwitchTurnsItOn() {
        httpListener(false)
        showOverview()

        await { besides("HTTP and SOCKS5", isToggleable()).isNotEmpty() }
        // single requires exactly one toggleable beside the label; the wait above covers the
        // switch not yet being composed.
        val switch = besides("HTTP and SOCKS5", isToggleable()).single().id
        // Matching by semantics id targets this exact node, and performScrollTo brings it into
        // view before the click.
        rule.onNode(SemanticsMatcher("switch") { it.id == switch }).performScrollTo().performClick()

        // Its status: the field under "Listen at" holds the address the proxy took.
        await { texts().any { it.matches(Regex("127\\.0\\.0\\.1:[1-9]\\d*")) } && "Listen at" in texts() }
        assertEquals(true, runBlocking { api.listeners.getAll() }[Listeners.Type.HTTP_AND_SOCKS5]?.enabled)
    }

    @Test
    fun otherListenersShowTheirFields() {
        showOverview()

        // Each goes off again before the next, as VPN's fields share titles with the others.
        for ((type, label, field) in listOf(
            Triple(Listeners.Type.SYSTEM_PROXY, "System proxy", "127.0.0.1:7890"),
            Triple(Listeners.Type.TUN, "TUN", "198.18.0.1/30"),
            Triple(Listeners.Type.DNS, "DNS", "127.0.0.1:1053"),
            Triple(Listeners.Type.VPN, "VPN", "DNS hijacking"),
        )) {
            await { besides(label, isToggleable()).isNotEmpty() }
            val switch = besides(label, isToggleable()).single().id
            rule.onNode(SemanticsMatcher("switch") { it.id == switch }).performScrollTo().performClick()

            await { field in texts() }
            // Turning the listener off through the API and waiting for its field to vanish leaves
            // the page clean for the next listener's check.
            runBlocking { api.listeners.setEnabled(type, false) }
            await { field !in texts() }
        }
    }

    @Test
    fun statisticsReset() {
        httpListener(true)
        showOverview()

        val stop = proxyTraffic()
        // Traffic flows until some value beside Relayed is non-zero, then stops before the reset,
        // so new requests cannot refill the counters afterwards.
        await { besides("Relayed").any { it.text() != "0" } }
        stop()

        rule.onNodeWithText("Clear statistics").performScrollTo().performClick()

        // After the reset, Relayed shows 0 and Direct downloaded shows 0 B.
        await { besides("Relayed").single().text() == "0" && besides("Direct downloaded").single().text() == "0 B" }
    }

    @Test
    fun providerUpdatesFromTheManager() {
        showOverview()
        // The count is taken after the page is shown, so earlier downloads are ignored and exactly
        // one more is expected from the click.
        val downloads = providerDownloads.get()

        rule.onNodeWithText("Manage providers").performScrollTo().performClick()
        await { "remote" in texts() }
        // onNode requires exactly one node described as Update.
        rule.onNode(hasContentDescription("Update")).performClick()

        await { providerDownloads.get() == downloads + 1 }
    }

    @Test
    fun trafficShowsProxiedBytes() {
        httpListener(true)
        showOverview()

        val stop = proxyTraffic()
        try {
            await {
                // Non-zero first digit, then digits, dots or commas, a unit and /s: 1.5 KiB/s
                // matches, 0 B/s does not.
                texts().any { it.matches(Regex("[1-9][\\d.,]* (B|KiB|MiB)/s")) }
            }
        } finally {
            // Stops the traffic thread even when the wait times out.
            stop()
        }
    }
}
