/*
 * Wraps the dialog's working list and its editor-visibility flag, letting editors add values
 * without duplicates.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The name the list editors use.
 */
typealias UniqueListScope = UniqueListEditorScope

class UniqueListEditorScope(
    private val mutableValue: SnapshotStateList<Any>,
    private val showNewEditor: MutableState<Boolean>,
) {
    fun commit(value: Any) {
        // Membership uses equals. A duplicate is skipped, but the editor still closes.
        if (!mutableValue.contains(value)) {
            mutableValue.add(value)
        }

        showNewEditor.value = false
    }
}
