/*
 * Tells whether /proc/self/ns/net exists, checked once when the file's class loads; NOFOLLOW_LINKS
 * tests the link entry itself, not its target.
 */
package com.github.kr328.clash.app.compat

import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path

fun isAutoRedirSupported(): Boolean {
    return isAutoRedirSupported
}

private val isAutoRedirSupported = Files.exists(Path.of("/proc/self/ns/net"), LinkOption.NOFOLLOW_LINKS)
