/*
 * Stored app settings. The color mode offers FollowSystem, as the default, only when
 * ThemeCompat.isSupported(); otherwise Light is the default and the choices are Light and Dark.
 */
package com.github.kr328.clash.app.pref

import com.github.kr328.clash.compat.ThemeCompat

val propLaunchMode = Property.EnumProperty("app.launchMode", LaunchMode.Basic, availableLaunchModes())

val propColorMode = Property.EnumProperty(
    "app.colorMode",
    if (ThemeCompat.isSupported()) ColorMode.FollowSystem else ColorMode.Light,
    if (ThemeCompat.isSupported()) listOf(ColorMode.FollowSystem, ColorMode.Light, ColorMode.Dark) else listOf(ColorMode.Light, ColorMode.Dark),
)
