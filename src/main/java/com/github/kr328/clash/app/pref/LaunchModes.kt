/*
 * The launch modes offered, in display order: Basic first, then RunAs.
 */
package com.github.kr328.clash.app.pref

fun availableLaunchModes(): List<LaunchMode> {
    return listOf(LaunchMode.Basic, LaunchMode.RunAs)
}
