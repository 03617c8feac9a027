/*
 * Callback that opens the package selector by setting the shared selectPackages flag to true,
 * which InboundsSavePackages clears again.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.MutableState

internal class InboundsShowPackageSelector(private val selectPackages: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        selectPackages.value = true
    }
}
