package com.github.kr328.clash.misc

import com.github.kr328.clash.env.Resources
import net.lingala.zip4j.io.outputstream.ZipOutputStream
import java.io.OutputStream
import kotlin.io.path.inputStream

/**
 * The password of an encrypted bug report (AES-256 zip).
 */
const val BUG_REPORT_PASSWORD = "clash-bugreport"

/**
 * Writes a zip of the log file, with the system's details as the zip comment.
 */
fun collectBugReport(output: OutputStream, encrypt: Boolean) {
    val comments = LinkedHashMap<String, String>()
    val zip = ZipOutputStream(output, if (encrypt) BUG_REPORT_PASSWORD.toCharArray() else null)

    zip.use {
        val builder = BugReportBuilder(zip, encrypt, comments)

        builder.addCommentFields(
            "os" to "${System.getProperty("os.name")} ${System.getProperty("os.version")}",
            "arch" to System.getProperty("os.arch"),
            "java" to System.getProperty("java.version"),
        )

        val log = Resources.getLogPath()
        builder.withFile(log.fileName.toString()) { log.inputStream().use { input -> input.copyTo(it) } }

        zip.setComment(comments.entries.joinToString("\n") { "${it.key}: ${it.value}" })
    }
}
