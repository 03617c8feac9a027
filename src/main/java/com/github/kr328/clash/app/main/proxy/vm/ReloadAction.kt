/*
 * Chooses between reloading all providers and reloading one named provider.
 */
package com.github.kr328.clash.app.main.proxy.vm

sealed class ReloadAction {
    object All : ReloadAction()
    data class Provider(val name: String) : ReloadAction()
}
