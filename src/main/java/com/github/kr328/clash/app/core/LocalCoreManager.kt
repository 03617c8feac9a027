/*
 * Exposes CoreManager through Compose; reading it without a provided value throws.
 */
package com.github.kr328.clash.app.core

import androidx.compose.runtime.staticCompositionLocalOf

val LocalCoreManager = staticCompositionLocalOf<CoreManager> {
    throw IllegalArgumentException("Stub!")
}
