/*
 * Copies the elements into a set backed by a snapshot state map; duplicates collapse.
 */
package com.github.kr328.clash.app.util

import androidx.compose.runtime.mutableStateMapOf

fun <T> Collection<T>.toMutableStateSet(): MutableStateSet<T> {
    return MutableStateSet<T>(mutableStateMapOf()).also { it.addAll(this) }
}
