package com.github.kr328.clash.core

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.request
import com.github.kr328.clash.app.core.CoreManager.Stage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test

class ClashTest {
    @Test
    fun coreRunsAndAnswersStatus() {
        settings()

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
