package com.github.kr328.clash.i18n

import java.util.Locale
import java.util.ResourceBundle

/** The runtime strings handed down the composition and to view models. */
@JvmInline
value class I18n(val impl: I18nImpl)

fun createI18n(locale: Locale): I18nImpl {
    return I18nImpl(ResourceBundle.getBundle("com.github.kr328.clash.i18n.i18n", locale))
}
