/*
 * UI tests that compose the whole App with the core manager, the store and a window context of 0
 * provided, then poll until expected texts appear. One test walks every tab of the main page; the
 * other gives settings a script that exits with status 3, expects the failure screen and checks
 * its launch-mode and log actions.
 */
package com.github.kr328.clash.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.github.kr328.clash.app.context.LocalWindowContext
import com.github.kr328.clash.app.core.LocalCoreManager
import com.github.kr328.clash.app.pref.LaunchMode
import com.github.kr328.clash.app.pref.LocalStoreProvider
import com.github.kr328.clash.app.pref.propLaunchMode
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.settings
import com.github.kr328.clash.pref.Store
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

// The locals ShellContent and the window provide around App().
private fun ComposeContentTestRule.setApp() = setContent {
    CompositionLocalProvider(LocalCoreManager provides Clash, LocalStoreProvider provides Store, LocalWindowContext provides 0) {
        MaterialTheme { App() }
    }
}

// waitUntil of this Compose version never gives up, hence the deadline.
private fun ComposeContentTestRule.awaitText(text: String) {
    // The deadline is fixed once per call, 60 s ahead, not renewed on each poll.
    val deadline = System.currentTimeMillis() + 60_000

    waitUntil {
        onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty().also {
            // While time remains, a missing text just returns false and waitUntil polls again;
            // past the deadline check throws IllegalStateException, which ends the wait with that
            // message.
            check(it || System.currentTimeMillis() < deadline) { "\"$text\" not shown" }
        }
    }
}

class AppTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun mainPageAndItsTabs() {
        settings()
        rule.setApp()

        rule.awaitText("No profile")

        // Each tab is found by its label together with a click action, so body text with the same
        // words is not matched; Overview comes last, so returning to it must show No profile
        // again.
        for ((tab, text) in listOf("Profiles" to "New profile", "Proxy" to "No proxy group", "Settings" to "The core runs as the current user.", "Overview" to "No profile")) {
            rule.onNode(hasText(tab) and hasClickAction()).performClick()
            rule.awaitText(text)
        }
    }
}

class AppFailureTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun failureShownAndBasicLaunchModeStored() {
        settings("#!/bin/sh\nexit 3\n")
        // RunAs is stored beforehand, so the assertion below shows that the Basic launch mode
        // button changed the stored value.
        propLaunchMode.put(Store, LaunchMode.RunAs)
        rule.setApp()

        rule.awaitText("The core failed to start.")
        rule.onNodeWithText("Basic launch mode").performClick()

        assertEquals(LaunchMode.Basic, propLaunchMode.get(Store))

        rule.onNodeWithText("Send log file").performClick()
        // The test waits for the unencrypted option after the click, and then expects Create bug
        // report and Send log file to be present as well.
        rule.awaitText("Create bug report without encryption")
        rule.onNodeWithText("Create bug report").assertExists()
        rule.onNodeWithText("Send log file").assertExists()
    }
}
