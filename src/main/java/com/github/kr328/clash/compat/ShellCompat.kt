/*
 * Every autostart call resolves the same file from the application id, so the set, has and remove
 * calls agree, and an entry counts as present exactly when that file exists. Both dialog entry
 * points go through runFileDialog, which parents the AWT dialog to the window found by handle. The
 * viewer check scans PATH once, on first use.
 */
package com.github.kr328.clash.compat

import com.github.kr328.clash.env.Resources
import java.awt.FileDialog
import java.nio.file.Path
import kotlin.io.path.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.deleteIfExists
import kotlin.io.path.exists
import kotlin.io.path.isExecutable
import kotlin.io.path.writeText

/**
 * The desktop's services: start at login (an XDG autostart entry), file dialogs and opening a
 * file in the system's viewer (xdg-open).
 */
object ShellCompat {
    data class PickerFilter(val entry: String, val patterns: List<String>)

    /**
     * True when files can be opened in the system's viewer.
     */
    val isSupported: Boolean by lazy {
        /**
         * An empty PATH entry is skipped rather than read as the current directory; an unset PATH
         * gives false.
         */
        System.getenv("PATH").orEmpty().split(':').any { it.isNotEmpty() && Path(it, "xdg-open").isExecutable() }
    }

    private fun autostartEntry(applicationId: String): Path {
        return Resources.getAutostartPath().resolve("$applicationId.desktop")
    }

    fun hasAutostartEntry(applicationId: String): Boolean {
        return autostartEntry(applicationId).exists()
    }

    /**
     * For example, the argument a"b$ is written as "a\"b\$", and the starter is quoted the same
     * way.
     */
    fun setAutostartEntry(applicationId: String, starter: String, vararg arguments: String) {
        // Each argument is quoted as the Desktop Entry specification's Exec key requires.
        val exec = (listOf(starter) + arguments).joinToString(" ") { argument ->
            "\"" + argument.replace(Regex("""[\\"`$]""")) { "\\" + it.value } + "\""
        }

        val entry = autostartEntry(applicationId)

        // Creates the autostart directory if needed; writeText replaces any earlier entry for the
        // same id.
        entry.parent.createDirectories()
        entry.writeText("[Desktop Entry]\nType=Application\nName=$applicationId\nExec=$exec\nX-GNOME-Autostart-enabled=true\n")
    }

    fun removeAutostartEntry(applicationId: String) {
        autostartEntry(applicationId).deleteIfExists()
    }

    fun runSaveFile(window: Long, fileName: String, title: String, filters: List<PickerFilter>): Path? {
        return runFileDialog(window, title, FileDialog.SAVE, filters, fileName)
    }

    fun runOpenFile(window: Long, title: String, filters: List<PickerFilter>): Path? {
        return runFileDialog(window, title, FileDialog.LOAD, filters, null)
    }

    private fun runFileDialog(window: Long, title: String, mode: Int, filters: List<PickerFilter>, fileName: String?): Path? {
        val owner = WindowCompat.findWindow(window)
        val dialog = FileDialog(owner, title, mode)
        val patterns = filters.flatMap { it.patterns }

        dialog.file = fileName
        // The patterns of all filters are merged and matched as file extensions; with no patterns
        // every file is shown.
        dialog.setFilenameFilter { _, name -> patterns.isEmpty() || patterns.any { name.endsWith(".$it") } }
        // Blocks the calling thread until the user closes the dialog, since FileDialog is modal.
        dialog.isVisible = true

        // A cancelled dialog leaves file null, so the result is null.
        return dialog.file?.let { Path(dialog.directory, it) }
    }

    fun runLaunchFile(window: Long, path: Path) {
        // Returns once xdg-open has started, without waiting for the viewer.
        ProcessBuilder("xdg-open", path.toString()).inheritIO().start()
    }
}
