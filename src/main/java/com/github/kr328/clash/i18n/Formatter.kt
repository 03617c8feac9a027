package com.github.kr328.clash.i18n

import java.util.Locale

/**
 * Fills a bundle pattern with arguments. I18nImpl passes the bundle locale, the raw pattern and
 * the accessor's arguments in order.
 */
fun interface Formatter {
    fun format(locale: Locale, format: String, vararg arguments: Any?): Any
}

/** printf-style formatting (java.util.Formatter) into a plain String. */
@JvmField
val DefaultFormatter = Formatter { locale, format, arguments -> String.format(locale, format, *arguments) }
