/*
 * The actions the profile editor can take; being sealed, a when over them can be exhaustive.
 */
package com.github.kr328.clash.app.main.profiles.editor

/**
 * Base of the editor actions.
 */
sealed class Action {
    /**
     * Carries every edited field at once: name, remote URL and update rule.
     */
    class Store(val newName: String, val newRemoteUrl: String, val newUpdateExpr: AutoUpdateExpr) : Action()

    object UpdateConfig : Action()

    class UploadFile(
        val fileID: FileID,
        val data: ByteArray,
    ) : Action()
}
