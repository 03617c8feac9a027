/*
 * A mutable set backed by the keys of a snapshot state map, so Compose can observe changes. Adding
 * stores Unit as the value. addAll adds every element, not just the first new one, and reports
 * whether any element was new.
 */
package com.github.kr328.clash.app.util

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

class MutableStateSet<T>(
    private val map: SnapshotStateMap<T, Unit>
) : MutableSet<T> by map.keys {
    constructor() : this(mutableStateMapOf())

    override fun add(element: T): Boolean {
        if (map.containsKey(element))
            return false

        map[element] = Unit

        return true
    }

    override fun addAll(elements: Collection<T>): Boolean {
        return elements.map { add(it) }.any { it }
    }
}
