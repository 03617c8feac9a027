package com.github.kr328.clash.app.shell

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.deleteIfExists
import kotlin.io.path.readBytes
import kotlin.io.path.writeBytes

/**
 * A file of the user's, picked or made for the system's viewer.
 */
class ShellFile(val path: Path) {
    val fileName: String
        get() = path.fileName.toString()

    fun readBytes(): ByteArray = path.readBytes()

    fun writeBytes(bytes: ByteArray) = path.writeBytes(bytes)

    fun delete() {
        path.deleteIfExists()
    }
}

/**
 * A new empty temp file for [kind]: 1 config, 2 proxy provider, 3 rule provider.
 */
fun createTempShellFile(kind: Int): ShellFile {
    val prefix = listOf("config", "proxy-provider", "rule-provider")[kind - 1]

    return ShellFile(Files.createTempFile("$prefix-", ".yaml"))
}
