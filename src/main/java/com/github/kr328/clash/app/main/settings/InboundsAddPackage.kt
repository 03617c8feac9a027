/*
 * Callback that adds a package name to the shared editable set, which InboundsSavePackages later
 * writes into the config.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.util.MutableStateSet

internal class InboundsAddPackage(
    private val packages: MutableStateSet<String>,
) : (String) -> Unit {
    override fun invoke(packageName: String) {
        packages.add(packageName)
    }
}
