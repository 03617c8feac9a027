/*
 * Starts the core through Clash in each test class's own JVM and checks the stage it reaches. A
 * working core ends Running and its /status answers Idle. A core script that exits at once ends
 * Failed, with a reason taken from its exit code: 128 gives ElevateFailed and 3 gives Unknown.
 * Each class calls settings first, since the core starts once per JVM. The RunAs test installs the
 * launcher and switches the launch mode to it. It uninstalls in a finally block, so the installed
 * files are checked as gone even when the run fails.
 */
package com.github.kr328.clash.core

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.request
import com.github.kr328.clash.app.core.CoreManager.Stage
import com.github.kr328.clash.app.pref.LaunchMode
import com.github.kr328.clash.app.pref.propLaunchMode
import com.github.kr328.clash.pref.Store
import kotlin.io.path.Path
import kotlin.io.path.exists
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ClashTest {
    @Test
    fun coreRunsAndAnswersStatus() {
        settings()

        // Waiting only until the stage leaves Initializing means a Failed stage fails the
        // assertion instead of timing out.
        assertEquals(Stage.Running, awaitStage { it != Stage.Initializing })

        val status = runBlocking {
            Http("http://0.0.0.0".toHttpUrl(), Clash.client.value).request<JsonObject>("/status")
        }

        assertEquals("Idle", status["type"]?.jsonPrimitive?.content)
    }
}

class ClashElevateFailedTest {
    @Test
    fun exitCode128IsElevateFailed() {
        // The script takes the core's place and exits with 128 before doing anything else.
        settings("#!/bin/sh\nexit 128\n")

        assertEquals(Stage.Failed.Reason.ElevateFailed, (awaitStage { it is Stage.Failed } as Stage.Failed).reason)
    }
}

class ClashUnknownFailureTest {
    @Test
    fun otherExitIsUnknown() {
        settings("#!/bin/sh\nexit 3\n")

        assertEquals(Stage.Failed.Reason.Unknown, (awaitStage { it is Stage.Failed } as Stage.Failed).reason)
    }
}

// RunAs installed for real: surefire puts the pkexec stand-in first on PATH, and CI runs as root.
class ClashRunAsTest {
    @Test
    fun installedRunAsStartsTheCoreAndUninstallRemovesIt() {
        settings()

        try {
            runBlocking { Launcher.RunAs.install() }
            assertTrue(Launcher.RunAs.isInstalled().value)

            // The launch mode is changed only after the install succeeded, and the stage is
            // awaited afterwards.
            propLaunchMode.put(Store, LaunchMode.RunAs)
            assertEquals(Stage.Running, awaitStage { it != Stage.Initializing })

            val status = runBlocking {
                Http("http://0.0.0.0".toHttpUrl(), Clash.client.value).request<JsonObject>("/status")
            }

            assertEquals("Idle", status["type"]?.jsonPrimitive?.content)
        } finally {
            runBlocking { Launcher.RunAs.uninstall() }
        }

        assertFalse(Launcher.RunAs.isInstalled().value)
        // Each path the install created must be gone after uninstall.
        for (file in listOf("/usr/local/libexec/clash-core", "/usr/local/libexec/clash-core-runas",
                "/usr/share/polkit-1/actions/com.github.kr328.clash.runas.policy"))
            assertFalse(file, Path(file).exists())
    }
}
