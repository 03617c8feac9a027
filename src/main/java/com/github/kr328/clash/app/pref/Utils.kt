/*
 * Typed helpers: visible group names read from a StoreProvider, and an enum property as a
 * StateFlow.
 */
package com.github.kr328.clash.app.pref

import kotlinx.coroutines.flow.StateFlow

fun Property.VisibleGroupsProperty.get(sp: StoreProvider): Set<String> {
    return get(sp)
}

fun <T : Enum<T>> Property.EnumProperty<T>.asStateFlow(sp: StoreProvider): StateFlow<T> {
    return asStateFlow(sp)
}
