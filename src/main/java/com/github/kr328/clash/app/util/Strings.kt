/*
 * Formats into an AnnotatedString: AnnotatedString arguments are wrapped as
 * FormattableAnnotatedString, and java.util.Formatter writes into an AnnotatedString.Builder.
 */
package com.github.kr328.clash.app.util

import androidx.compose.ui.text.AnnotatedString
import com.github.kr328.clash.i18n.Formatter

val annotatedStringFormatter: Formatter = Formatter { locale, format, arguments ->
    val transformed = arguments.map { item ->
        if (item is AnnotatedString) FormattableAnnotatedString(item) else item
    }

    java.util.Formatter(AnnotatedString.Builder()).use { formatter ->
        formatter.format(locale, format, *transformed.toTypedArray()).flush()

        (formatter.out() as AnnotatedString.Builder).toAnnotatedString()
    }
}

/**
 * The JVM name keeps this apart from the property's getter, getAnnotatedStringFormatter.
 */
@JvmName("annotatedStringFormatter")
fun getAnnotatedStringFormatter(): Formatter = annotatedStringFormatter
