package com.github.kr328.clash.app.pref

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reading this with no provided value throws, so a provider must be supplied higher in the
 * composition.
 */
val LocalStoreProvider = staticCompositionLocalOf<StoreProvider> {
    throw IllegalArgumentException("Stub!")
}
