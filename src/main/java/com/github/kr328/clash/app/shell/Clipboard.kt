/*
 * Copies text to the system clipboard off the calling thread; any failure is logged with the text
 * attached instead of reaching the caller.
 */
package com.github.kr328.clash.app.shell

import com.github.kr328.clash.misc.Logger
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Clipboard {
    suspend fun setText(text: String) {
        withContext(Dispatchers.IO) {
            val clipboard = StringSelection(text)

            try {
                // With a null owner, no callback reports a later loss of clipboard ownership.
                Toolkit.getDefaultToolkit().systemClipboard.setContents(clipboard, null);
            } catch (e: Exception) {
                Logger.warn("Shell", "Unable to set clipboard", e) {
                    value(text, "text")
                }
            }
        }
    }
}
