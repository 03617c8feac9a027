package com.github.kr328.clash.app.text

import com.github.kr328.clash.i18n.I18nImpl

// Other names of T used by callers. The getter of t and getT() would both be a JVM method getT,
// as T's getter is in Text.kt, hence this file and the JVM name below.
val t: I18nImpl get() = T

@JvmName("currentT")
fun getT(): I18nImpl = T
