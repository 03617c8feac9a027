/*
 * Identifies an editable file: either the config, or a provider keyed by type and name.
 */
package com.github.kr328.clash.app.main.profiles.editor

import com.github.kr328.clash.app.api.Providers

sealed class FileID {
    object Config : FileID() {
        override fun toString(): String {
            return "Config"
        }
    }
    data class Provider(val type: Providers.Type, val name: String) : FileID()
}
