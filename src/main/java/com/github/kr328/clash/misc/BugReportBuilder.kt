/*
 * Writes named entries into a shared zip stream, optionally AES-256 encrypted, and collects
 * key/value comment fields into a map owned by the caller. Each withFile call opens an entry, runs
 * the caller's write action on the stream, logs any exception and always closes the entry, so
 * entries are written one after another.
 */
package com.github.kr328.clash.misc

import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod

class BugReportBuilder(
    private val zip: ZipOutputStream,
    private val encrypt: Boolean,
    private val comments: LinkedHashMap<String, String>,
) {
    fun withFile(fileName: String, encrypt: Boolean = true, writeAction: (ZipOutputStream) -> Unit) {
        // An entry is encrypted only when both the builder flag and the per-entry flag are true,
        // so a builder created with encrypt false writes every entry in plain form.
        val encryptEntry = this.encrypt && encrypt

        val parameters = ZipParameters().apply {
            this.fileNameInZip = fileName
            if (encryptEntry) {
                isEncryptFiles = true
                encryptionMethod = EncryptionMethod.AES
                aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
            }
        }

        zip.putNextEntry(parameters)

        try {
            writeAction(zip)
        } catch (e: Exception) {
            // The failure is logged and not rethrown, so the caller can go on writing later
            // entries.
            Logger.warn(
                tag = "BugReport",
                message = "Generate bug report file failed",
                exception = e
            ) {
                fileName value "fileName"
                encrypt value "encrypt"
            }
        } finally {
            zip.closeEntry()
        }
    }

    fun addCommentFields(vararg pairs: Pair<String, String>) {
        pairs.forEach {
            // A repeated key overwrites the earlier value but keeps its original position in the
            // insertion-ordered map.
            comments[it.first] = it.second
        }
    }
}
