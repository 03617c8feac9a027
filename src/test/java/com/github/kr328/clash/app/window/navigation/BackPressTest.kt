/*
 * Drives the back-press handler chain through Compose. Each dispatch on the root node goes to the
 * newest registered handler. In these tests that handler removes itself, so later dispatches fall
 * through to older handlers and finally reach the root's own callback. A Dialog shown inside
 * OverlaysHost takes a back press as its close request.
 */
package com.github.kr328.clash.app.window.navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.github.kr328.clash.app.window.overlays.Dialog
import com.github.kr328.clash.app.window.overlays.OverlaysHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class BackPressTest {
    @get:Rule
    val rule = createComposeRule()

    private val pressed = mutableListOf<String>()
    /**
     * Records "root" only when no nested handler is left to take the press.
     */
    private val root = OnBackPressedHandlerNode { pressed += "root" }

    @Test
    fun newestHandlerFirstRootLast() {
        rule.setContent {
            UseRootBackPressedHandler(root) {
                for (name in listOf("first", "second")) {
                    var shown by remember { mutableStateOf(true) }

                    if (shown) {
                        // Clearing shown removes this handler from composition, so the next
                        // dispatch reaches the one registered before it.
                        OnBackPressedHandler({ pressed += name; shown = false }) {}
                    }
                }
            }
        }

        repeat(3) {
            // Three presses: "second", the newest, goes first, then "first", then the root.
            rule.runOnIdle { root.dispatch() }
        }

        assertEquals(listOf("second", "first", "root"), pressed)
    }

    @Test
    fun overlayClosesOnBack() {
        rule.setContent {
            UseRootBackPressedHandler(root) {
                OverlaysHost {
                    var open by remember { mutableStateOf(true) }

                    if (open) {
                        Dialog(onCloseRequest = { open = false }) { Text("Dialog body") }
                    }
                }
            }
        }

        rule.onNodeWithText("Dialog body").assertExists()
        rule.runOnIdle { root.dispatch() }
        rule.onNodeWithText("Dialog body").assertDoesNotExist()
        // With the dialog gone, this press reaches the root, which is why pressed holds a single
        // entry.
        rule.runOnIdle { root.dispatch() }

        assertEquals(listOf("root"), pressed)
    }
}
