package com.github.kr328.clash.app.text

import androidx.compose.runtime.staticCompositionLocalOf
import com.github.kr328.clash.i18n.I18n
import com.github.kr328.clash.i18n.I18nComposable
import com.github.kr328.clash.i18n.I18nImpl
import com.github.kr328.clash.i18n.createI18n
import java.util.Locale

/**
 * The strings of the default locale, built on first use. Callers read T inside remember { } and
 * other plain lambdas, so it is an ordinary value rather than a read of LocalI18n; ShellContent
 * provides strings of the same locale, and the locals below fall back to this one.
 */
val T: I18nImpl by lazy { createI18n(Locale.getDefault()) }

val LocalI18n = staticCompositionLocalOf { I18n(T) }

val LocalI18nComposable = staticCompositionLocalOf { I18nComposable(T) }
