/*
 * A composable that takes a package set with add and remove callbacks, and every call throws
 * IllegalArgumentException.
 */
package com.github.kr328.clash.app.component

import androidx.compose.runtime.Composable

@Composable
fun AccessControlPackagesDialog(
    onCloseRequest: () -> Unit,
    packages: Set<String>,
    addPackage: (String) -> Unit,
    removePackage: (String) -> Unit
) {
    throw IllegalArgumentException("Unsupported")
}
