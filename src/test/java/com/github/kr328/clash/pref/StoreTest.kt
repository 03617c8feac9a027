/*
 * Checks that Store reads preferences.json from the data folder, turns stored strings into typed
 * values (an enum and the int 42), and writes a changed value back to the file.
 */
package com.github.kr328.clash.pref

import com.github.kr328.clash.app.pref.LaunchMode
import com.github.kr328.clash.app.pref.propLaunchMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Files
import kotlin.io.path.readText
import kotlin.io.path.writeText

class StoreTest {
    @Test
    fun propertyKeptAcrossReload() {
        val dir = Files.createTempDirectory("store")
        val file = dir.resolve("preferences.json")

        file.writeText("""{"app.launchMode":"RunAs","proxy.listOffset":"42"}""")
        System.setProperty("clash.data.dir", dir.toString())

        assertEquals(LaunchMode.RunAs, propLaunchMode.get(Store))
        assertEquals(42, Store.get(0, "proxy.listOffset"))

        propLaunchMode.put(Store, LaunchMode.Basic)
        // The file is read only after a 3 s wait, which gives Store time to write it after put.
        Thread.sleep(3000)

        assertTrue(file.readText().contains(""""app.launchMode":"Basic""""))
    }
}
