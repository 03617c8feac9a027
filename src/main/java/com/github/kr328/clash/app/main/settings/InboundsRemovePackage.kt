/*
 * Callback that drops a package name from the shared editable set that InboundsSavePackages later
 * saves into the config.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.util.MutableStateSet

internal class InboundsRemovePackage(
    private val packages: MutableStateSet<String>,
) : (String) -> Unit {
    override fun invoke(packageName: String) {
        packages.remove(packageName)
    }
}
