/*
 * Returns its input string unchanged, so entries keep their text as typed.
 */
package com.github.kr328.clash.app.main.settings

@Suppress("ClassName")
internal object SystemProxyExcludeParser : Function1<String, String> {
    override fun invoke(p1: String): String {
        return p1
    }
}
