package com.github.kr328.clash.app.util

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Backed by snapshot map keys, so Compose observes reads and writes.
 */
class MutableStateSet(
    private val map: SnapshotStateMap<Any?, Unit>
) : MutableSet<Any?> by map.keys {
    constructor() : this(mutableStateMapOf())

    override fun add(element: Any?): Boolean {
        if (map.containsKey(element))
            return false

        map[element] = Unit

        return true
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        // map runs every add before any checks; any alone would stop at the first true.
        return elements.map { add(it) }.any { it }
    }
}
