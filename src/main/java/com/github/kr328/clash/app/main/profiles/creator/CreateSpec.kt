/*
 * Says what a new profile is built from: a URL or a picked file.
 */
package com.github.kr328.clash.app.main.profiles.creator

import com.github.kr328.clash.app.shell.ShellFile

sealed class CreateSpec {
    data class URLSpec(val url: String): CreateSpec()
    data class FileSpec(val file: ShellFile): CreateSpec()
}
