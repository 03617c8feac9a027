/*
 * Percent-encodes text for a URI component by rewriting URLEncoder's form-style output.
 */
package com.github.kr328.clash.app.util

import java.net.URLEncoder
import java.util.regex.Pattern

private val PatternInvalidCharacter =
    Pattern.compile("(\\+|%21|%27|%28|%29|%7E)").toRegex()

// Encodes the way JavaScript's encodeURIComponent does
fun String.encodeURIComponent(): String {
    // URLEncoder turns spaces into '+' and a literal '+' into %2B, so only spaces become %20: "a
    // b!" gives "a+b%21", then "a%20b!".
    return URLEncoder.encode(this, Charsets.UTF_8).replace(PatternInvalidCharacter) {
        when (it.value) {
            "+" -> "%20"
            "%21" -> "!"
            "%27" -> "'"
            "%28" -> "("
            "%29" -> ")"
            "%7E" -> "~"
            else -> it.value
        }
    }
}
