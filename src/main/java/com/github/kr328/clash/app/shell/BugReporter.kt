/*
 * Asks the user for a zip destination in a native save dialog tied to the window handle, then
 * streams a bug report into that file; cancelling the dialog returns a null path, and nothing is
 * written.
 */
package com.github.kr328.clash.app.shell

import com.github.kr328.clash.compat.ShellCompat
import com.github.kr328.clash.misc.collectBugReport
import java.nio.file.Files
import kotlin.io.path.outputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BugReporter(private val window: Long) {
    suspend fun dumpAndSave(encrypt: Boolean) = withContext(Dispatchers.IO) {
        val path = ShellCompat.runSaveFile(
            window, "clash-bugreport.zip", "Save BugReport",
            listOf(ShellCompat.PickerFilter(entry = "Zip Archive", patterns = listOf("zip")))
        ) ?: return@withContext

        // The chosen folder may not exist yet, and this call does nothing when it already does.
        Files.createDirectories(path.parent)

        path.outputStream().use {
            collectBugReport(it, encrypt)
        }
    }
}
