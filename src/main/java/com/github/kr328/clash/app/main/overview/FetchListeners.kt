/*
 * Loads every listener from the API on the IO dispatcher and returns them as type-listener pairs
 * ordered by the type's enum declaration order.
 */
package com.github.kr328.clash.app.main.overview

import com.github.kr328.clash.app.api.Listeners
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ViewModel.fetchListeners(): List<Pair<Listeners.Type, Listeners.Listener>> {
    return withContext(Dispatchers.IO) {
        api.listeners.getAll().entries.sortedBy { it.key.ordinal }.map { (key, value) -> key to value }
    }
}
