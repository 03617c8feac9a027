/*
 * Keeps the profile name and remote URL as Compose state, so assignments recompose their readers.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class BasicState(name: String, remoteUrl: String) {
    var name by mutableStateOf(name)
    var remoteUrl by mutableStateOf(remoteUrl)
}
