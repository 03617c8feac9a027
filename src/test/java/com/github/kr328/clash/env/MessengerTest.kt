/*
 * Checks single-instance messaging in a fresh runtime folder. send returns false while nothing
 * listens. Once listen is open, send returns true and the ShowWindow message arrives on the
 * returned channel.
 */
package com.github.kr328.clash.env

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Files

class MessengerTest {
    @Test
    fun secondInstanceShowsTheFirstWindow() = runBlocking {
        // A fresh folder ensures no earlier listener answers the first send.
        System.setProperty("clash.runtime.dir", Files.createTempDirectory("runtime").toString())

        assertFalse(Messenger.send(Messenger.Message.ShowWindow))

        val messages = Messenger.listen()

        assertTrue(Messenger.send(Messenger.Message.ShowWindow))
        assertEquals(Messenger.Message.ShowWindow, withTimeout(10_000) { messages.receive() })
    }
}
