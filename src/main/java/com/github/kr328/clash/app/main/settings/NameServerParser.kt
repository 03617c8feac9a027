/*
 * Returns each input string unchanged, with no trimming, validation or conversion.
 */
package com.github.kr328.clash.app.main.settings

internal object NameServerParser : kotlin.Function1<String, String> {
    override fun invoke(it: String): String {
        return it
    }
}
