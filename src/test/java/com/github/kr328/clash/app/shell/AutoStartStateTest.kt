/*
 * Checks that AutoStartState turns start-at-login on and off through a desktop entry in the folder
 * named by the clash.autostart.dir property, and that a state built with no starter context
 * reports off.
 */
package com.github.kr328.clash.app.shell

import com.github.kr328.clash.app.context.StarterContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Files
import kotlin.io.path.exists
import kotlin.io.path.readText

class AutoStartStateTest {
    @Test
    fun startAtLoginWritesAndRemovesTheEntry() = runBlocking {
        val dir = Files.createTempDirectory("autostart")
        // The property is set before the state is built, so the entry is written into the
        // temporary folder.
        System.setProperty("clash.autostart.dir", dir.toString())

        val state = AutoStartState(StarterContext("clash-test", "/opt/clash/bin/clash", listOf("--hide")))
        val entry = dir.resolve("clash-test.desktop")

        state.setEnabled(true)
        assertTrue(state.isEnabled.first())
        // The Exec line quotes the executable path and each argument separately.
        assertTrue(entry.readText().lines().contains("Exec=\"/opt/clash/bin/clash\" \"--hide\""))

        state.setEnabled(false)
        assertFalse(state.isEnabled.first())
        assertFalse(entry.exists())

        assertEquals(false, AutoStartState(null).isEnabled.first())
    }
}
