package com.github.kr328.clash.app.main

import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nImpl

/**
 * The current strings, under the name the pages call them by.
 */
fun openTranslationGroups(): I18nImpl = T
