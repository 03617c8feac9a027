/*
 * Tests the proxy page against one core per class, loaded with a profile of two proxies and one
 * select group named Pick. startCore builds that profile through a file session, stores it, makes
 * it the executor's configuration and polls until the core reports it loaded. Before each test,
 * the groups are collapsed, the mode is set to rule and near is selected, so tests do not depend
 * on each other's order. showPage composes ProxyBody with a DataViewModel whose scope also runs on
 * Dispatchers.Main. The helpers wait up to 10 s for text. The last test checks Scrollbar on its
 * own, outside the page.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.performClick
import com.github.kr328.clash.app.api.API
import com.github.kr328.clash.app.api.Executor
import com.github.kr328.clash.app.api.General
import com.github.kr328.clash.app.api.WithAPI
import com.github.kr328.clash.app.core.CoreManager.Stage
import com.github.kr328.clash.app.core.LocalCoreManager
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel
import com.github.kr328.clash.app.main.proxy.vm.propVisibleGroups
import com.github.kr328.clash.app.pref.LocalStoreProvider
import com.github.kr328.clash.app.vm.createViewModel
import com.github.kr328.clash.app.window.snackbar.BottomSnackbarHost
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.awaitStage
import com.github.kr328.clash.core.coreApi
import com.github.kr328.clash.core.newFileSession
import com.github.kr328.clash.core.settings
import com.github.kr328.clash.pref.Store
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test

// One core for the class: a profile whose proxies point at ports opened here, selected once.
class ProxyBodyTest {
    companion object {
        /**
         * Two server sockets on free loopback ports, with a backlog of 50. They are opened when
         * the class loads, so their ports are known when the YAML is built. Here they are only
         * opened and closed, and their ports give the two proxies real addresses.
         */
        private val servers = List(2) { ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")) }
        /**
         * Assigned in startCore and shared by every test of the class.
         */
        private lateinit var api: API

        @BeforeClass
        @JvmStatic
        fun startCore() {
            settings()
            awaitStage { it == Stage.Running }
            api = coreApi()

            // trimIndent strips the shared indentation, so the YAML keys start at column zero.
            val yaml = """
                proxies:
                  - {name: near, type: http, server: 127.0.0.1, port: ${servers[0].localPort}}
                  - {name: far, type: socks5, server: 127.0.0.1, port: ${servers[1].localPort}}
                proxy-groups:
                  - {name: Pick, type: select, proxies: [near, far]}
            """.trimIndent()

            runBlocking {
                val session = api.newFileSession("proxies.yaml", yaml)
                // Stores the session as a profile; the block passed here is empty.
                api.sessions.store(session) {}

                // single() throws unless exactly one profile exists, so the core must hold no
                // other profile at this point.
                api.executor.patchConfig(Executor.Config(api.profiles.getAll().single().id))
                // Polls every 100 ms. If the profile is not loaded within 30 s, withTimeout throws
                // and the class setup fails.
                withTimeout(30_000) {
                    while (api.executor.status().type != Executor.Status.Type.Loaded) delay(100)
                }
            }
        }

        @AfterClass
        @JvmStatic
        fun closeServers() = servers.forEach { it.close() }
    }

    @get:Rule
    val rule = createComposeRule()

    @Before
    fun collapsedRuleModeNearSelected() {
        // An empty set means every group starts collapsed. expandingShowsProxiesAndIsStored
        // expects exactly {"Pick"} after one expand.
        propVisibleGroups.put(Store, emptySet())
        runBlocking {
            api.general.patch(General.Config(General.Config.Mode.Rule))
            // The selection goes back to near, since selectingMakesProxyNow moves it to far.
            api.proxies.put("Pick", "near")
        }
    }

    private fun showPage() {
        rule.setContent {
            CompositionLocalProvider(LocalCoreManager provides Clash, LocalStoreProvider provides Store) {
                MaterialTheme {
                    BottomSnackbarHost {
                        // The client is read once and not collected, so the page keeps the client
                        // it was composed with.
                        WithAPI(Clash.client.value) {
                            // The test's effects run unconfined, so group loads would write state from the
                            // IO threads; the program runs them on the Swing thread, as here.
                            ProxyBody(createViewModel { DataViewModel(it.copy(coroutineScope = it.coroutineScope + Dispatchers.Main)) }.value)
                        }
                    }
                }
            }
        }
    }

    /**
     * rule.waitUntil throws if no node has the text within 10 s. With substring = false, the text
     * must match exactly.
     */
    private fun awaitText(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    private fun expand() {
        // A substring match, because the header reads "Pick (now near)" and not just "Pick".
        awaitText("Pick", substring = true)
        rule.onAllNodesWithContentDescription("Expand")[0].performClick()
        // far is only listed once the group is expanded, so its appearance marks the expansion.
        awaitText("far")
    }

    @Test
    fun groupsShow() {
        showPage()

        // The header shows the group name followed by the proxy it currently uses.
        awaitText("Pick (now near)")
    }

    @Test
    fun expandingShowsProxiesAndIsStored() {
        showPage()
        expand()

        rule.onNodeWithText("near").assertExists()
        // Expanding must write the group's name into the stored set of visible groups.
        assertEquals(setOf("Pick"), propVisibleGroups.get(Store))
    }

    @Test
    fun selectingMakesProxyNow() {
        showPage()
        expand()

        rule.onNodeWithText("far").performClick()

        awaitText("Pick (now far)")
        // The core's own state must agree with the header: Pick's now is far.
        assertEquals("far", runBlocking { api.proxies.get() }.proxies.single { it.name == "Pick" }.now)
    }

    @Test
    fun urlTestShowsDelays() {
        showPage()
        expand()

        // The flash icon of one proxy, then the group's own URL test for the other
        rule.onNodeWithText("near").onChildren().filterToOne(hasClickAction()).performClick()
        // One label containing "ms(" shows the first delay.
        awaitText("ms(", substring = true)
        rule.onAllNodesWithContentDescription("UrlTest")[0].performClick()
        // Exactly two such labels are required, one per proxy.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("ms(", substring = true)).fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun directModeShowsWarning() {
        // Direct mode is set before the page is composed, so the page opens in that mode.
        runBlocking { api.general.patch(General.Config(General.Config.Mode.Direct)) }
        showPage()

        awaitText("No proxy group")
        // No node may mention Pick while in direct mode.
        assertTrue(rule.onAllNodes(hasText("Pick", substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun scrollbarFillingItsTrackMovesNothing() {
        val offsets = mutableListOf<Float>()
        // A range of 100 in a 300 dp track: the thumb fills the track and has no travel.
        rule.setContent { Scrollbar(0f, { offsets += it }, 100f, Modifier.size(15.dp, 300.dp).testTag("bar")) }

        // Drags from 10 px to 100 px below the bar's top edge.
        rule.onNodeWithTag("bar").performTouchInput { swipeDown(top + 10f, top + 100f) }
        // Every reported offset must be 0. Reporting nothing at all would also fail, since an
        // empty set differs from setOf(0f).
        rule.runOnIdle { assertEquals(setOf(0f), offsets.toSet()) }
    }
}
