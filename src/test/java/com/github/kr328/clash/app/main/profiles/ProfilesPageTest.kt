/*
 * Exercises the profiles page as a person would, by clicking and typing in a Compose UI test. The
 * tests check creating, selecting, renaming, updating, deleting and editing profiles. show()
 * composes ProfilesBody with the core, the store and a file picker whose result comes from the
 * picked field. A local HTTP server on a free port serves CONFIG and counts its downloads, so
 * remote profiles and updates can be checked against it. The main clock is moved by hand: waitFor
 * advances it in 100 ms steps until a condition holds. node() also waits until the whole semantics
 * tree has stopped moving before it hands back a target. The helpers chain: openCreator, then
 * createFromFile or createFromUrl, then save, which returns once the new name is listed.
 */
package com.github.kr328.clash.app.main.profiles

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import com.github.kr328.clash.app.api.WithAPI
import com.github.kr328.clash.app.context.LocalWindowContext
import com.github.kr328.clash.app.core.CoreManager.Stage
import com.github.kr328.clash.app.core.LocalCoreManager
import com.github.kr328.clash.app.main.profiles.editor.AutoUpdateExpr
import com.github.kr328.clash.app.pref.LocalStoreProvider
import com.github.kr328.clash.app.shell.FilePicker
import com.github.kr328.clash.app.shell.LocalFilePicker
import com.github.kr328.clash.app.shell.ShellFile
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.window.overlays.OverlaysHost
import com.github.kr328.clash.app.window.snackbar.BottomSnackbarHost
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.awaitStage
import com.github.kr328.clash.core.settings
import com.github.kr328.clash.i18n.I18n
import com.github.kr328.clash.pref.Store
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicInteger
import kotlin.io.path.writeText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test

/**
 * A minimal configuration with empty proxies, groups and rules. It is written to temp files for
 * local profiles and served over HTTP for remote ones. The file editor test appends it after a
 * provider block.
 */
private const val CONFIG = "mode: rule\nproxies: []\nproxy-groups: []\nrules: []\n"

/**
 * The profiles page as the program draws it, against the stand-in core. The file picker is a
 * system dialog, so a provided FilePicker hands the page the file to create from; everything after
 * the pick runs through the page's own code.
 */
@OptIn(ExperimentalTestApi::class)
class ProfilesPageTest {
    companion object {
        /**
         * Created in start() and stopped in stop(). The url getter reads its port, so url is only
         * usable after start() has run.
         */
        private lateinit var server: HttpServer
        /**
         * Lives in the companion, so the count carries across all tests of the class. Tests
         * compare it against a snapshot taken before an action, never against a fixed number.
         */
        private val downloads = AtomicInteger()

        @BeforeClass
        @JvmStatic
        fun start() {
            settings()
            // Port 0 lets the system choose a free port, and a backlog of 0 takes the system
            // default.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/config.yaml") {
                    downloads.incrementAndGet()
                    // A response length of 0 selects chunked encoding. Closing the body through
                    // use ends the response.
                    it.sendResponseHeaders(200, 0)
                    it.responseBody.use { body -> body.write(CONFIG.toByteArray()) }
                }
                start()
            }

            // Blocks until the core reports Running, so no test composes the page against a core
            // that is still starting.
            awaitStage { it == Stage.Running }
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop(0)
    }

    @get:Rule
    val rule = createComposeRule()

    /**
     * A getter, because the port is only known once start() has bound the server.
     */
    private val url get() = "http://127.0.0.1:${server.address.port}/config.yaml"
    /**
     * Read by the picker each time pick() runs, so a test can change it between picks. While it is
     * null, the picker returns null.
     */
    private var picked: Path? = null
    /**
     * The ARGB of the theme's secondary colour, captured during composition. It stays 0 until
     * show() has composed; selectMarksActive compares card pixels against it.
     */
    private var secondary = 0

    private fun show() {
        // The cards tick each minute with delay(); a clock that ran until idle would never stop,
        // so the tests move it on themselves while they wait.
        rule.mainClock.autoAdvance = false

        rule.setContent {
            val picker = object : FilePicker(I18n(T), 0) {
                override suspend fun pick() = picked?.let { ShellFile(it) }
            }

            MaterialTheme {
                // Assigned inside composition, so it is refreshed whenever MaterialTheme
                // recomposes.
                secondary = MaterialTheme.colorScheme.secondary.toArgb()

                CompositionLocalProvider(
                    LocalCoreManager provides Clash,
                    LocalStoreProvider provides Store,
                    LocalFilePicker provides picker,
                    LocalWindowContext provides 0,
                ) {
                    // collectAsState makes the page recompose when the core's client changes, and
                    // WithAPI always gets the current value.
                    WithAPI(Clash.client.collectAsState().value) {
                        OverlaysHost { BottomSnackbarHost { ProfilesBody() } }
                    }
                }
            }
        }
    }

    /**
     * The condition is checked before the clock moves, so a condition that already holds returns
     * at once. Otherwise each round advances 100 ms of virtual time, and the deadline counts 60 s
     * of real time.
     */
    private fun waitFor(condition: () -> Boolean) {
        // waitUntil of this Compose version never gives up, hence a deadline of its own.
        val deadline = System.nanoTime() + 60_000_000_000

        while (!condition()) {
            // On timeout, the failure message carries the full semantics tree at every depth.
            check(System.nanoTime() < deadline) { "Timed out on\n" + rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE) }
            rule.mainClock.advanceTimeBy(100)
        }
    }

    /**
     * With shown = false, it waits until no node has exactly this text.
     */
    private fun await(text: String, shown: Boolean = true) = waitFor {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == shown
    }

    /**
     * Example: a dialog growing in changes its bounds between polls, so the check fails until two
     * polls in a row, 100 ms of virtual time apart, see the same ids and bounds. The very first
     * poll never passes, because last starts as null.
     */
    private fun node(matcher: SemanticsMatcher, index: Int = 0): SemanticsNodeInteraction {
        var last: List<Pair<Int, Rect>>? = null

        // Dialogs grow in and shrink out, and one that is leaving still takes the taps; a node is
        // touched once the whole page stands still.
        waitFor {
            // A matcher that accepts every node, so the snapshot covers the whole page and not
            // just the target.
            val page = rule.onAllNodes(SemanticsMatcher("any") { true }).fetchSemanticsNodes().map { it.id to it.boundsInRoot }
            val bounds = rule.onAllNodes(matcher).fetchSemanticsNodes().getOrNull(index)?.boundsInRoot

            (bounds != null && !bounds.isEmpty && page == last).also { last = page }
        }

        // A fresh interaction is built after the wait, so it points at the node as it stands once
        // the page is still.
        return rule.onAllNodes(matcher)[index]
    }

    /**
     * Matches exact text and takes the first such node.
     */
    private fun click(text: String) = node(hasText(text)).performClick()

    private fun openCreator(type: String) {
        click(T.profiles_new_profile())
        // type is the text of the entry to pick in the new-profile menu.
        click(type)
    }

    private fun awaitEditor() {
        // The save button showing is the sign that the editor has opened.
        await(T.profiles_edit_profile_save())
        // The creator or the options fade out as the editor opens.
        await(T.profiles_create_profile_title(), shown = false)
        await(T.profiles_options_title(), shown = false)
    }

    /**
     * Saves the editor that is open, with [name] typed over the name it opened with.
     */
    private fun save(name: String) {
        awaitEditor()
        // The first node that accepts text is taken as the editor's name field.
        node(hasSetTextAction()).performTextReplacement(name)
        click(T.profiles_edit_profile_save())
        // Waiting for the editor to close and then for the name makes the helper return only once
        // the profile is listed.
        await(T.profiles_edit_profile_save(), shown = false)
        await(name)
    }

    private fun createFromFile(name: String) {
        // Each call gets a fresh temp directory, so two profiles created from files never share a
        // path.
        picked = Files.createTempDirectory("profile").resolve("$name.yaml").apply { writeText(CONFIG) }

        openCreator(T.profiles_create_profile_type_local())
        node(hasContentDescription(T.profiles_create_profile_pick())).performClick()
        // Because isEnabled is part of the matcher, node() keeps waiting until Done becomes
        // enabled after the pick.
        node(hasContentDescription("Done") and isEnabled()).performClick()
        save(name)
    }

    private fun createFromUrl(name: String) {
        openCreator(T.profiles_create_profile_type_remote())
        // The URL of the local server goes into the creator's first text field.
        node(hasSetTextAction()).performTextInput(url)
        node(hasContentDescription("Done")).performClick()
        save(name)
    }

    private fun options(name: String, option: String) {
        // The ancestor check picks the More button of the card showing name, among several cards.
        node(hasContentDescription(T.profiles_more()) and hasAnyAncestor(hasText(name))).performClick()
        click(option)
        // The option's text leaving the page shows that the menu has closed.
        await(option, shown = false)
    }

    private fun card(name: String): Int {
        val card = node(hasText(name))

        // Moving the pointer outside the node removes any hover tint. The following 1 s of clock
        // lets that change settle before the capture.
        card.performMouseInput { moveTo(Offset(-1f, -1f)) }
        rule.mainClock.advanceTimeBy(1_000)

        // Inside the card's padding, away from its border and rounded corners
        return card.captureToImage().toPixelMap().let { it[it.width / 2, 5] }.toArgb()
    }

    @Test
    fun profileFromFileAppears() {
        show()
        // Passes once save() sees the name listed.
        createFromFile("From file")
    }

    @Test
    fun profileFromUrlAppears() {
        show()
        createFromUrl("From URL")
    }

    @Test
    fun selectMarksActive() {
        show()
        createFromFile("Selected")
        createFromFile("Not selected")

        // Clicking the card selects it. waitFor then polls until the card's colour reaches the
        // theme's secondary, while the other card must not have that colour.
        click("Selected")
        waitFor { card("Selected") == secondary }
        assertNotEquals(secondary, card("Not selected"))
    }

    @Test
    fun renameShowsNewName() {
        show()
        createFromFile("Old name")

        options("Old name", T.profiles_options_edit())
        // save() types the new name over the old one in the editor opened by the Edit option.
        save("New name")
        await("Old name", shown = false)
    }

    @Test
    fun updateAndDeleteTakeEffect() {
        show()
        createFromUrl("Remote")

        // The snapshot is taken before the update, so only a download caused by this update can
        // satisfy the wait.
        val before = downloads.get()
        options("Remote", T.profiles_options_update())
        waitFor { downloads.get() > before }
        // The update's progress popup stands still and takes the taps as long as it shows: a person
        // waits for it to leave.
        await(T.profiles_status_update_profile_title(), shown = false)

        options("Remote", T.profiles_options_delete())
        // The card's name leaving the page shows that the delete took effect.
        await("Remote", shown = false)
    }

    @Test
    fun emptyNameOrBadUrlKeepsSaveDisabled() {
        show()
        openCreator(T.profiles_create_profile_type_remote())
        // Text that is not a URL must leave Done disabled.
        node(hasSetTextAction()).performTextInput("not a url")
        node(hasContentDescription("Done")).assertIsNotEnabled()
        node(hasSetTextAction()).performTextReplacement(url)
        node(hasContentDescription("Done")).performClick()
        awaitEditor()

        val save = node(hasText(T.profiles_edit_profile_save()))

        // A name of a single space must leave Save disabled, just as an empty one does.
        node(hasSetTextAction()).performTextReplacement(" ")
        save.assertIsNotEnabled()
        node(hasSetTextAction()).performTextReplacement("Named")
        save.assertIsEnabled()
        // Index 1 is the editor's second text field. A URL containing a space must disable Save
        // again.
        node(hasSetTextAction(), 1).performTextReplacement("http://bad url")
        save.assertIsNotEnabled()
    }

    @Test
    fun editorOpensUploadsAndStoresFiles() {
        show()
        createFromFile("Files")
        options("Files", T.profiles_options_edit())
        awaitEditor()

        // The viewer names the temp copy it opened; what is written there is uploaded on Commit.
        click(T.profiles_edit_profile_open_configuration_edit_title())
        // Found before the viewer's path is read, so the commit button is known to be on screen.
        val commit = node(hasText(T.components_file_editor_commit()))
        // Gathers the text of every node containing ".yaml", then takes the first match of a
        // slash-led path that contains "config-" and ends in ".yaml", with no whitespace. Example:
        // "/tmp/config-1.yaml" inside a longer label is taken whole.
        val path = rule.onAllNodes(hasText(".yaml", substring = true)).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .firstNotNullOf { Regex("/\\S*config-\\S*\\.yaml").find(it.text)?.value }
        // Prepends a proxy provider named local of type file to CONFIG. Committing uploads this
        // text as the profile's configuration.
        Path.of(path).writeText("proxy-providers:\n  local: {type: file, path: ./local.yaml}\n$CONFIG")
        commit.performClick()

        click(T.profiles_edit_profile_providers_requires_upload_one())
        click("local")
        // Set before Upload is clicked, because the picker reads picked only when pick() runs.
        picked = Files.createTempFile("local", ".yaml").apply { writeText("proxies: []\n") }
        click(T.profiles_edit_profile_upload())
        // The uploaded description appearing shows that the provider's file was accepted.
        await(T.profiles_edit_profile_providers_description_proxy_uploaded())
        click(T.profiles_edit_profile_ok())

        click(T.profiles_edit_profile_save())
        await(T.profiles_edit_profile_save(), shown = false)
        await("Files")
    }

    @Test
    fun autoUpdateIsStoredAndReadBack() {
        show()
        createFromUrl("Scheduled")
        options("Scheduled", T.profiles_options_edit())
        awaitEditor()

        click(T.profiles_edit_profile_auto_update_title())
        click(T.profiles_edit_profile_auto_update_fixed_interval())
        // Typed into the first text field shown once fixed interval is chosen.
        node(hasSetTextAction()).performTextInput("1h")
        click(T.profiles_edit_profile_commit())
        click(T.profiles_edit_profile_save())
        await(T.profiles_edit_profile_save(), shown = false)

        options("Scheduled", T.profiles_options_edit())
        awaitEditor()
        // Reopening the editor and finding fixed interval again shows that the setting was stored
        // and read back.
        await(T.profiles_edit_profile_auto_update_fixed_interval())
    }

    @Test
    fun autoUpdateExprParsesWhatItPrints() {
        // Each expression must print back exactly as it was given.
        for (expr in listOf("", "@daily", "@weekly", "@every 1h30m", "0 */6 * * *", "@every 5ms"))
            assertEquals(expr, AutoUpdateExpr.parse(expr).toString())

        // The mode is decided by the interval text and not only by the @every prefix: "1h30m"
        // gives a fixed interval, while "5ms" falls to a cron expression.
        assertEquals(AutoUpdateExpr.Mode.FixedInterval, AutoUpdateExpr.parse("@every 1h30m").mode)
        assertEquals(AutoUpdateExpr.Mode.CronExpr, AutoUpdateExpr.parse("@every 5ms").mode)
    }
}
