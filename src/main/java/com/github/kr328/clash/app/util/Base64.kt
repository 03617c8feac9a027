/*
 * Standard Base64 alphabet with padding, not the URL-safe one.
 */
package com.github.kr328.clash.app.util

import java.util.Base64

fun ByteArray.encodeBase64String(): String {
    return Base64.getEncoder().encodeToString(this)
}
