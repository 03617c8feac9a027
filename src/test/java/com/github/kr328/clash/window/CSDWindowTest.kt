package com.github.kr328.clash.window

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.awaitApplication
import androidx.compose.ui.window.rememberWindowState
import com.github.kr328.clash.app.context.LocalWindowContext
import com.github.kr328.clash.app.shell.BugReporter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.awt.FileDialog
import java.awt.Point
import java.awt.Robot
import java.awt.Window
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.io.path.fileSize

// A press at (x, y) of the window, a drag by (dx, dy) and a release, sent to the component there as
// AWT sends a pointer's events.
private fun ComposeWindow.drag(x: Int, y: Int, dx: Int, dy: Int) {
    val target = SwingUtilities.getDeepestComponentAt(this, x, y)
    val origin = SwingUtilities.convertPoint(this, x, y, target)

    for ((id, modifiers, button) in listOf(
        Triple(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1),
        Triple(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON),
        Triple(MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1),
    )) {
        val (ox, oy) = if (id == MouseEvent.MOUSE_PRESSED) 0 to 0 else dx to dy

        target.dispatchEvent(MouseEvent(target, id, System.currentTimeMillis(), modifiers, origin.x + ox, origin.y + oy,
            this.x + x + ox, this.y + y + oy, 1, false, button))
    }
}

// Needs a display (the README runs the tests under xvfb-run): a real undecorated window.
class CSDWindowTest {
    @Test
    fun titleBandMovesButtonsStayEdgeResizes() = runBlocking {
        val holder = WindowHolder()
        val laidOut = CompletableDeferred<Unit>()
        val app = launch(Dispatchers.Swing) {
            awaitApplication {
                val state = rememberWindowState(position = WindowPosition(100.dp, 100.dp), size = DpSize(400.dp, 500.dp))

                CSDWindow({}, {}, state, holder, "CSD", ColorPainter(Color.Gray), DpSize(300.dp, 400.dp), false) {
                    Box(Modifier.fillMaxSize().onGloballyPositioned { laidOut.complete(Unit) })
                }
            }
        }

        try {
            withTimeout(120_000) { laidOut.await() }
            // The window's own configure events from its showing are handled before the drags.
            Robot().waitForIdle()
            withContext(Dispatchers.Swing) {
                val window = holder.primaryWindow!!
                val start = window.bounds

                // The close button is the square at the right end of the 40dp title bar, inset by 5dp:
                // a drag from it leaves the window, so only the title band's drag moves it.
                window.drag(window.width - 20, 20, 50, 30)
                window.drag(120, 20, 60, 40)
                assertEquals(Point(start.x + 60, start.y + 40), window.location)

                window.drag(window.width - 2, 200, 70, 0)
                assertEquals(start.width + 70, window.width)
                assertEquals(Point(start.x + 60, start.y + 40), window.location)
            }
        } finally {
            app.cancel()
        }
    }

    @Test
    fun escapeGoesBackOncePerPress() = runBlocking {
        val holders = List(2) { WindowHolder() }
        val backs = mutableListOf<String>()
        val laidOut = List(2) { CompletableDeferred<Unit>() }
        val app = launch(Dispatchers.Swing) {
            awaitApplication {
                val size = DpSize(400.dp, 500.dp)

                CSDWindow({}, { backs += "CSD" }, rememberWindowState(size = size), holders[0], "CSD", ColorPainter(Color.Gray), size, false) {
                    Box(Modifier.fillMaxSize().onGloballyPositioned { laidOut[0].complete(Unit) })
                }
                SSDWindow({}, { backs += "SSD" }, rememberWindowState(size = size), holders[1], "SSD", null, size) {
                    Box(Modifier.fillMaxSize().onGloballyPositioned { laidOut[1].complete(Unit) })
                }
            }
        }

        try {
            withTimeout(120_000) { laidOut.forEach { it.await() } }
            Robot().waitForIdle()
            // One press and one release of Escape in each window, sent where AWT sends a key's events.
            withContext(Dispatchers.Swing) {
                for (holder in holders) {
                    val window = holder.primaryWindow!!
                    val target = SwingUtilities.getDeepestComponentAt(window, window.width / 2, window.height / 2)

                    for (id in listOf(KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED)) {
                        target.dispatchEvent(KeyEvent(target, id, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED))
                    }
                }
            }
            Robot().waitForIdle()
            assertEquals(listOf("CSD", "SSD"), backs)
        } finally {
            app.cancel()
        }
    }

    @Test
    fun saveDialogOpensAfterWindowIsReopened() = runBlocking {
        val holder = WindowHolder()
        val shown = mutableStateOf(true)
        val handles = Channel<Long>(Channel.UNLIMITED)
        val app = launch(Dispatchers.Swing) {
            awaitApplication {
                val state = rememberWindowState(size = DpSize(400.dp, 500.dp))

                // Hidden to the tray as the program does it: the window leaves composition, and
                // an effect that goes on (the program's messages) keeps the application.
                LaunchedEffect(Unit) { awaitCancellation() }
                if (shown.value) CSDWindow({}, {}, state, holder, "CSD", ColorPainter(Color.Gray), DpSize(300.dp, 400.dp), false) {
                    val handle = LocalWindowContext.current

                    LaunchedEffect(handle) { handles.send(handle) }
                }
            }
        }

        try {
            withTimeout(120_000) { handles.receive() }
            val hidden = withContext(Dispatchers.Swing) { holder.primaryWindow!!.also { shown.value = false } }
            while (withContext(Dispatchers.Swing) { holder.primaryWindow != null }) delay(100)
            withContext(Dispatchers.Swing) { shown.value = true }
            val handle = withTimeout(120_000) { handles.receive() }

            // Once the save dialog shows, owned by the window that is shown, the test picks a
            // file in it and closes it.
            val folder = Files.createTempDirectory("report")
            val closer = launch(Dispatchers.Swing) {
                while (true) {
                    val dialog = Window.getWindows().filterIsInstance<FileDialog>().firstOrNull { it.isShowing }

                    if (dialog != null) {
                        assertEquals(holder.primaryWindow, dialog.owner)
                        dialog.directory = folder.toString()
                        dialog.file = "report.zip"

                        return@launch dialog.dispose()
                    }

                    delay(100)
                }
            }

            BugReporter(handle).dumpAndSave(false)
            withTimeout(120_000) { closer.join() }
            assertFalse(hidden.isDisplayable)
            assertTrue(folder.resolve("report.zip").fileSize() > 0)
        } finally {
            app.cancel()
        }
    }
}
