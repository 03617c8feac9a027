/*
 * Writes a bug report zip twice, first plain and then encrypted with BUG_REPORT_PASSWORD. Each
 * time it checks that app.log inside holds a line just logged, that the entry's encryption flag
 * matches, and that the zip comment includes "java: ".
 */
package com.github.kr328.clash.misc

import net.lingala.zip4j.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Files
import kotlin.io.path.outputStream

class BugReportTest {
    @Test
    fun reportHoldsTheLogPlainAndEncrypted() {
        val dir = Files.createTempDirectory("bugreport")
        System.setProperty("clash.data.dir", dir.toString())

        Logger.warn("Test", "Marker for the report")

        for (encrypt in listOf(false, true)) {
            val file = dir.resolve("report-$encrypt.zip")
            file.outputStream().use { collectBugReport(it, encrypt) }

            // The encrypted report can only be read with the password; the plain one is opened
            // without it.
            val zip = if (encrypt) ZipFile(file.toFile(), BUG_REPORT_PASSWORD.toCharArray()) else ZipFile(file.toFile())
            val header = zip.getFileHeader("app.log")
            val log = zip.getInputStream(header).use { it.readBytes().decodeToString() }

            assertEquals(encrypt, header.isEncrypted)
            assertTrue(log.contains("Marker for the report"))
            assertTrue(zip.comment.contains("java: "))
        }
    }
}
