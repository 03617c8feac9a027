/*
 * Lists the editor's action stages as a closed set; only provider completion carries data, its
 * completion progress.
 */
package com.github.kr328.clash.app.main.profiles.editor

import com.github.kr328.clash.app.api.Sessions

sealed class ActionProgress {
    object Updating : ActionProgress()
    object Uploading : ActionProgress()
    object Verify : ActionProgress()
    data class CompleteProviders(val progress: Sessions.StoreStatus.CompletionProgress) : ActionProgress()
}
