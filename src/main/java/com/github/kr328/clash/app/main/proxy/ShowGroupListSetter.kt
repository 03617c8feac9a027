/*
 * Setter callback that writes its Boolean argument into the held MutableState.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.runtime.MutableState

class ShowGroupListSetter(private val showGroupList: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        showGroupList.value = it
    }
}
