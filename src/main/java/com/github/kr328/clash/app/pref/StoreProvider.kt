/*
 * Declares the key-value store contract used by Property and a composition local that supplies it
 * to UI code.
 */
package com.github.kr328.clash.app.pref

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * There is no default, so reading it without an enclosing provider throws.
 */
val LocalStoreProvider = staticCompositionLocalOf<StoreProvider> {
    throw IllegalArgumentException("Stub!")
}

interface StoreProvider {
    fun get(default: Int, key: String): Int
    fun get(key: String, default: String?): String?
    fun get(key: String, default: Set<String>): Set<String>
    fun put(value: Int, key: String)
    fun put(key: String, value: String)
    fun put(key: String, value: Set<String>)
    fun registerOnChangedListener(listener: OnChangedListener)
    fun unregisterOnChangedListener(listener: OnChangedListener)

    /**
     * Receives only the changed key, and listeners read the new value themselves.
     */
    interface OnChangedListener {
        fun onChanged(key: String)
    }
}
