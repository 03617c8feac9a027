/*
 * Holds one shared composable slot, lambda_1, whose body draws nothing when invoked.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.runtime.Composable

object PreferenceSlots {
    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val lambda_1: @Composable () -> Unit = {
    }
}
