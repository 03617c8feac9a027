/*
 * Tests that the settings page writes each change through to the core's listener, profile and
 * network configs, or to a store of its own. The core starts once per class, with the autostart
 * directory passed as a system property. Each test composes SettingsBody with a fresh MemoryStore
 * and a fixed StarterContext, captures LocalAPI in api, and then opens one category by its label.
 * Actions go through click, edit and add. await then polls the core until the value arrives, and
 * shows waits for the row's new summary. Most tests leave their change in the core, and the
 * toggles flip the core's starting value.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.github.kr328.clash.app.api.API
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.api.Listeners.Listener.Config
import com.github.kr328.clash.app.api.Profiles
import com.github.kr328.clash.app.api.LocalAPI
import com.github.kr328.clash.app.api.WithAPI
import com.github.kr328.clash.app.context.LocalStarterContext
import com.github.kr328.clash.app.context.StarterContext
import com.github.kr328.clash.app.core.CoreManager
import com.github.kr328.clash.app.core.LocalCoreManager
import com.github.kr328.clash.app.pref.ColorMode
import com.github.kr328.clash.app.pref.LaunchMode
import com.github.kr328.clash.app.pref.LocalStoreProvider
import com.github.kr328.clash.app.pref.StoreProvider
import com.github.kr328.clash.app.pref.propColorMode
import com.github.kr328.clash.app.pref.propLaunchMode
import com.github.kr328.clash.app.window.overlays.OverlaysHost
import com.github.kr328.clash.app.window.snackbar.BottomSnackbarHost
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.awaitStage
import com.github.kr328.clash.core.settings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.io.path.exists

/**
 * The page's own store, so the launch mode it writes is not the one the running core follows.
 */
private class MemoryStore : StoreProvider {
    /**
     * Keyed by preference key. Each typed getter uses a safe cast, so a value of another type
     * reads as the default: after put("k", "x"), get(0, "k") returns 0.
     */
    private val values = ConcurrentHashMap<String, Any>()
    /**
     * Copy-on-write, so a listener can unregister while the others are being notified. The same
     * listener added twice is kept once.
     */
    private val listeners = CopyOnWriteArraySet<StoreProvider.OnChangedListener>()

    private fun set(key: String, value: Any) {
        // The value is stored before listeners run, so a listener that reads the key sees the new
        // value.
        values[key] = value
        listeners.forEach { it.onChanged(key) }
    }

    override fun get(default: Int, key: String) = values[key] as? Int ?: default
    override fun get(key: String, default: String?) = values[key] as? String ?: default
    @Suppress("UNCHECKED_CAST")
    override fun get(key: String, default: Set<String>) = values[key] as? Set<String> ?: default
    override fun put(value: Int, key: String) = set(key, value)
    override fun put(key: String, value: String) = set(key, value)
    override fun put(key: String, value: Set<String>) = set(key, value)
    override fun registerOnChangedListener(listener: StoreProvider.OnChangedListener) { listeners += listener }
    override fun unregisterOnChangedListener(listener: StoreProvider.OnChangedListener) { listeners -= listener }
}

// One JVM, one stand-in core: surefire forks a JVM per test class.
class SettingsTest {
    companion object {
        /**
         * A directory under the path returned by settings(). startAtLogin looks there for the
         * desktop entry.
         */
        private lateinit var autostart: Path

        @BeforeClass
        @JvmStatic
        fun startCore() {
            autostart = settings().resolve("autostart")
            // Set before the core is awaited and before any test composes the page.
            System.setProperty("clash.autostart.dir", autostart.toString())

            awaitStage { it == CoreManager.Stage.Running }
        }
    }

    @get:Rule
    val rule = createComposeRule()

    /**
     * JUnit 4 makes a new instance for each test method, so each test starts with an empty store.
     */
    private val store = MemoryStore()
    /**
     * Assigned during composition from LocalAPI. It is only usable after show() has composed, and
     * listener() and the await conditions read it.
     */
    private lateinit var api: API

    private fun show(category: String) {
        rule.setContent {
            CompositionLocalProvider(
                LocalCoreManager provides Clash,
                LocalStoreProvider provides store,
                LocalStarterContext provides StarterContext("clash-settings-test", "/opt/clash/bin/clash", emptyList()),
            ) {
                MaterialTheme {
                    WithAPI(Clash.client.collectAsState().value) {
                        api = LocalAPI.current

                        OverlaysHost { BottomSnackbarHost { SettingsBody() } }
                    }
                }
            }
        }

        // The category's label is clicked once the page is composed, so each test starts inside
        // that category.
        click(category)
    }

    /** Clicks the [index]th node showing [text], the last by default (an open dialog's). */
    private fun click(text: String, index: Int = -1) {
        // Waits until more than index nodes show the text. Example: index 0 needs at least one
        // node, and the default -1 also needs just one, which is then the last.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().size > index }
        val node = rule.onAllNodesWithText(text).let { if (index < 0) it.onLast() else it[index] }

        // Rows of a page scroll into view; popup items have nothing to scroll.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun await(message: String, condition: suspend () -> Boolean) {
        // The condition is a suspend function, so it runs inside runBlocking for each poll of
        // waitUntil.
        rule.waitUntil(message, 10_000) { runBlocking { condition() } }
    }

    /** Opens the text dialog of the row showing [row], types [value] and confirms it. */
    private fun edit(row: String, value: String, index: Int = -1) {
        click(row, index)
        // Replaces the text of the only text field on screen, so only one may be present when the
        // dialog opens.
        rule.onNode(hasSetTextAction()).performTextReplacement(value)
        click("OK")
    }

    /** Opens the list of the row showing [row], fills the new item's fields and confirms both. */
    private fun add(row: String, vararg fields: String) {
        click(row)
        click("New item")
        // Fields are typed in order into the text fields as they appear. For example, a hosts
        // entry is a domain first, then an address.
        fields.forEachIndexed { i, it -> rule.onAllNodes(hasSetTextAction())[i].performTextReplacement(it) }
        // The last matching button is taken as the confirm button of the item being added.
        rule.onAllNodes(unlabelledButton).onLast().performClick()
        click("OK")
    }

    private fun shows(text: String) =
        rule.waitUntil("shows $text", 10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Matches enabled, clickable nodes with the Button role that show no text.
     * switchingTheLaunchMode takes the first match, and the list editors take the last.
     */
    private val unlabelledButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            hasClickAction() and isEnabled() and !hasText("", substring = true)

    @Test
    fun switchingTheLaunchMode() {
        propLaunchMode.put(store, LaunchMode.RunAs)
        // RunAs is stored before the page is composed, so the page opens with that mode selected.
        show("RunAs")

        // Basic's check button: the only enabled button of the cards without a label (RunAs,
        // selected and not installed, has its own disabled).
        rule.onAllNodes(unlabelledButton).onFirst().performClick()

        rule.waitForIdle()
        // The check button of Basic must switch the stored mode to Basic.
        assertEquals(LaunchMode.Basic, propLaunchMode.get(store))
        rule.onAllNodesWithText("The core runs as the current user.").assertCountEquals(2)
    }

    @Test
    fun colourMode() {
        show("App")
        click("Colour mode")
        click("Dark")

        rule.waitForIdle()
        // The choice lands in the page's own store, not in the core.
        assertEquals(ColorMode.Dark, propColorMode.get(store))
        rule.onAllNodesWithText("Always use dark colours.").assertCountEquals(1)
    }

    @Test
    fun startAtLogin() {
        show("App")
        click("Start at login")

        // The entry is named after the StarterContext's first argument and must appear in the
        // autostart directory.
        await("the entry is written") { autostart.resolve("clash-settings-test.desktop").exists() }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("The app starts when you log in.").fetchSemanticsNodes().size == 1 }

        // A second click turns the option off, and the entry must be removed.
        click("Start at login")
        await("the entry is removed") { !autostart.resolve("clash-settings-test.desktop").exists() }
    }

    /**
     * Blocks on the API call. Callers cast the result to the config class of the requested type.
     */
    private fun listener(type: Listeners.Type) = runBlocking { api.listeners.getConfig(type) }

    @Test
    fun vpnDnsHijack() {
        show("Inbounds")
        // Index 0 takes the first row with this label, since the same label can show more than
        // once on the Inbounds page.
        click("DNS hijacking", 0)

        await("VPN dnsHijack off") { !(listener(Listeners.Type.VPN) as Config.VPN).dnsHijack }
        shows("DNS queries are not handled by the core.")
    }

    @Test
    fun vpnSystemProxyAndExcludes() {
        show("Inbounds")
        click("System proxy", 0)
        await("VPN systemProxy on") { (listener(Listeners.Type.VPN) as Config.VPN).systemProxy }

        // A blank domain stays in its editor, and the domain typed over it is added.
        click("System proxy excludes")
        click("New item")
        rule.onNode(hasSetTextAction()).performTextReplacement(" ")
        rule.onAllNodes(unlabelledButton).onLast().performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("example.com")
        rule.onAllNodes(unlabelledButton).onLast().performClick()
        click("OK")

        // Only example.com may be stored, which shows the blank entry was not added.
        await("an excluded domain") { (listener(Listeners.Type.VPN) as Config.VPN).systemProxyExcludes == listOf("example.com") }
    }

    @Test
    fun tunAutoRoute() {
        show("Inbounds")
        click("Auto route")

        await("TUN autoRoute off") { !(listener(Listeners.Type.TUN) as Config.TUN).autoRoute }
        shows("No route is added.")
    }

    @Test
    fun systemProxyListenAddress() {
        show("Inbounds")
        // Index 0 takes the first row with this address text.
        edit("Listening at 127.0.0.1:7890", "127.0.0.1:7893", 0)

        await("system proxy address") { (listener(Listeners.Type.SYSTEM_PROXY) as Config.SystemProxy).listenAddr == "127.0.0.1:7893" }
        shows("Listening at 127.0.0.1:7893")
    }

    @Test
    fun httpSocks5Users() {
        show("Inbounds")
        // Adds one user with a name and a password. Both must reach the core as a single map
        // entry.
        add("No authentication", "alice", "secret")

        await("a user") { (listener(Listeners.Type.HTTP_AND_SOCKS5) as Config.HTTPSocks5).users == mapOf("alice" to "secret") }
        // The row's summary counts the users.
        shows("1 users")
    }

    @Test
    fun transProxyListenAddress() {
        show("Inbounds")
        edit("Listening at 127.0.0.1:7892", "127.0.0.1:7895")

        await("tproxy address") { (listener(Listeners.Type.TRANSPORT_PROXY) as Config.TransProxy).listenAt == "127.0.0.1:7895" }
        shows("Listening at 127.0.0.1:7895")
    }

    @Test
    fun redirectListenAddress() {
        show("Inbounds")
        edit("Listening at 127.0.0.1:7891", "127.0.0.1:7896")

        await("redirect address") { (listener(Listeners.Type.REDIRECT) as Config.Redirect).listenAt == "127.0.0.1:7896" }
        shows("Listening at 127.0.0.1:7896")
    }

    @Test
    fun externalControllerSecret() {
        show("Inbounds")
        edit("No secret is set", "s3cret")

        await("a secret") { (listener(Listeners.Type.EXTERNAL_CONTROLLER) as Config.ExternalController).secret == "s3cret" }
        shows("A secret is set")
    }

    @Test
    fun dnsUseHosts() {
        show("Inbounds")
        click("Use hosts")

        await("DNS useHosts off") { !(listener(Listeners.Type.DNS) as Config.DNS).useHosts }
        shows("The hosts are not used.")
    }

    @Test
    fun invalidAddressIsRefused() {
        show("Inbounds")
        click("Listening at 127.0.0.1:1053")
        // A host name in place of an IP address must leave OK disabled.
        rule.onNode(hasSetTextAction()).performTextReplacement("localhost:53")

        rule.onAllNodesWithText("OK").onLast().assertIsNotEnabled()
        click("Cancel")
        // After Cancel, the DNS listener must still be at its old address.
        assertEquals("127.0.0.1:1053", (listener(Listeners.Type.DNS) as Config.DNS).listenAt)
    }

    @Test
    fun profileUpdaterWithProxy() {
        show("Profiles")
        // The stand-in's default updater lacks the {"updater": ...} wrapper that /profiles/config
        // carries; a first PATCH stores one.
        runBlocking { api.profiles.patchConfig(Profiles.Config(Profiles.Config.Updater(Profiles.Config.Updater.Notify(true, true), 3u, false))) }
        click("Download with proxy")

        // The proxy toggle must read back as true.
        await("withTunnel on") { runBlocking { api.profiles.getConfig() }.updater.withTunnel }
        shows("Profiles are downloaded through the proxy.")
    }

    @Test
    fun outboundIpv6() {
        show("Network")
        click("IPv6")

        // await's condition is a suspend function, so the API is called here without runBlocking.
        await("outbound IPv6 on") { api.network.getOutbound().ipv6 }
        shows("Outbound connections may use IPv6.")
    }

    @Test
    fun resolverPrimaryServer() {
        show("Network")
        add("Primary servers", "tls://1.1.1.1")

        // Exactly the one server typed in must be stored as the primary list.
        await("a primary server") { api.network.getResolver().primaryServers == listOf("tls://1.1.1.1") }
        shows("1 servers")
    }

    @Test
    fun resolverFallbackIpcidr() {
        show("Network")
        add("Fallback IP CIDR", "10.0.0.0/8")

        // The fallback filter must hold only the typed CIDR.
        await("a fallback IP CIDR") { api.network.getResolver().fallbackFilter.ipcidr == listOf("10.0.0.0/8") }
        shows("1 IP CIDRs")
    }

    @Test
    fun fakeIpEnabled() {
        show("Network")
        click("Fake IP")

        await("fake IP on") { api.network.getFakeIP().enabled }
        shows("DNS queries are answered with fake IP addresses.")
    }

    @Test
    fun hostsEntry() {
        show("Network")
        add("Hosts", "example.com", "10.0.0.1")

        // Both fields of the one item form a single domain-to-address entry.
        await("a host") { api.network.getHosts() == mapOf("example.com" to "10.0.0.1") }
        shows("1 hosts")
    }

    @Test
    fun interfaceName() {
        show("Network")
        edit("No interface is set", "eth0")

        // The row's summary changes to name the interface.
        await("interface eth0") { api.network.getInterface().name == "eth0" }
        shows("Interface eth0")
    }
}
