/*
 * Parser that returns each entered item text unchanged, with no trimming.
 */
package com.github.kr328.clash.app.main.settings

internal val asItemText: (String) -> String = { it }
