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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.io.path.exists

/**
 * The page's own store, so the launch mode it writes is not the one the running core follows.
 */
private class MemoryStore : StoreProvider {
    private val values = ConcurrentHashMap<String, Any>()
    private val listeners = CopyOnWriteArraySet<StoreProvider.OnChangedListener>()

    private fun set(key: String, value: Any) {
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
        private lateinit var autostart: Path

        @BeforeClass
        @JvmStatic
        fun startCore() {
            val dir = Files.createTempDirectory("clash")

            for (name in listOf("data", "cache", "runtime"))
                System.setProperty("clash.$name.dir", dir.resolve(name).toString())
            autostart = dir.resolve("autostart")
            System.setProperty("clash.autostart.dir", autostart.toString())

            runBlocking { withTimeout(60_000) { Clash.stage.first { it == CoreManager.Stage.Running } } }
        }
    }

    @get:Rule
    val rule = createComposeRule()

    private val store = MemoryStore()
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

        click(category)
    }

    private fun click(text: String) {
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        val node = rule.onAllNodesWithText(text).onLast()

        // Rows of a page scroll into view; popup items have nothing to scroll.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun await(message: String, condition: suspend () -> Boolean) {
        rule.waitUntil(message, 10_000) { runBlocking { condition() } }
    }

    /** Opens the text dialog of the row showing [row], types [value] and confirms it. */
    private fun edit(row: String, value: String) {
        click(row)
        rule.onNode(hasSetTextAction()).performTextReplacement(value)
        click("OK")
    }

    @Test
    fun switchingTheLaunchMode() {
        propLaunchMode.put(store, LaunchMode.RunAs)
        show("RunAs")

        // Basic's check button: the only enabled button of the cards without a label (RunAs,
        // selected and not installed, has its own disabled).
        val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
        rule.onAllNodes(button and hasClickAction() and isEnabled() and !hasText("Manage")).onFirst().performClick()

        rule.waitForIdle()
        assertEquals(LaunchMode.Basic, propLaunchMode.get(store))
        rule.onAllNodesWithText("The core runs as the current user.").assertCountEquals(2)
    }

    @Test
    fun colourMode() {
        show("App")
        click("Colour mode")
        click("Dark")

        rule.waitForIdle()
        assertEquals(ColorMode.Dark, propColorMode.get(store))
        rule.onAllNodesWithText("Always use dark colours.").assertCountEquals(1)
    }

    @Test
    fun startAtLogin() {
        show("App")
        click("Start at login")

        await("the entry is written") { autostart.resolve("clash-settings-test.desktop").exists() }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("The app starts when you log in.").fetchSemanticsNodes().size == 1 }

        click("Start at login")
        await("the entry is removed") { !autostart.resolve("clash-settings-test.desktop").exists() }
    }
}
