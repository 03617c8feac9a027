/*
 * Edits one profile session: loading its attributes and provider list, saving and updating it, and
 * letting a caller view or edit its config and provider files. Both cached values are Compose
 * state, so each assignment here is visible to whatever reads them. Every change to the session
 * goes through the task runner, which reports a progress stage before each remote call. Edited
 * files return through that same runner. A store, or opening a file, needs the loads begun at
 * construction to have finished first, because both dereference the cached values with !!.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.github.kr328.clash.app.api.Profiles
import com.github.kr328.clash.app.api.Providers
import com.github.kr328.clash.app.api.Sessions
import com.github.kr328.clash.app.api.Sessions.StoreStatus.Stage
import com.github.kr328.clash.app.api.Vehicle
import com.github.kr328.clash.app.shell.ShellFile
import com.github.kr328.clash.app.shell.createTempShellFile
import com.github.kr328.clash.app.util.TaskRunner
import com.github.kr328.clash.app.vm.BaseViewModel
import com.github.kr328.clash.app.vm.ViewModelContext
import com.github.kr328.clash.misc.Logger
import java.util.UUID
import kotlinx.coroutines.launch

class ViewModel(
    context: ViewModelContext,
    private val sessionId: UUID
) : BaseViewModel(context) {
    var attributes by mutableStateOf<Profiles.Profile.Attributes?>(null) // Null until loaded
    var providers by mutableStateOf<List<Sessions.ProviderDescriptor>?>(null) // Null until loaded

    init {
        // Both loads share one try, so if fetching attributes fails, providers is never requested
        // and both stay null.
        launch {
            try {
                attributes = api.sessions.getAttributes(sessionId)
                providers = api.sessions.getProviders(sessionId)
            } catch (e: Exception) {
                Logger.warn("Sessions", "Update session info failed", e)
            }
        }
    }

    val tasks = TaskRunner(this) { progress, action: Action ->
        when (val act = action) {
            is Action.Store -> {
                progress.updateProgress(ActionProgress.Uploading)
                // Throws a NullPointerException if a store is submitted before attributes have
                // loaded; the update expression is sent in its string form.
                api.sessions.putAttributes(
                    sessionId,
                    attributes!!.copy(
                        name = act.newName,
                        remoteURL = act.newRemoteUrl,
                        updateExpr = act.newUpdateExpr.toString()
                    )
                )
                api.sessions.store(sessionId) {
                    when (it.stage) {
                        Stage.Verifying -> progress.updateProgress(ActionProgress.Verify)
                        // Provider progress is assumed to be present whenever the stage is
                        // CompletingProviders.
                        Stage.CompletingProviders -> progress.updateProgress(ActionProgress.CompleteProviders(it.providerProgress!!))
                        // Only Verifying and CompletingProviders are handled during store; any other stage
                        // aborts the task.
                        Stage.Failed -> throw IllegalArgumentException("Unreachable")
                        Stage.Completed -> throw IllegalArgumentException("Unreachable")
                    }
                }
                // Re-read after storing so the cached attributes match what the session now holds
                // rather than the local copy sent above.
                attributes = api.sessions.getAttributes(sessionId)
            }
            Action.UpdateConfig -> {
                progress.updateProgress(ActionProgress.Updating)
                // Unlike the other actions, this one refreshes neither attributes nor providers
                // afterwards.
                api.sessions.updateConfig(sessionId)
            }
            is Action.UploadFile -> {
                progress.updateProgress(ActionProgress.Uploading)
                when (act.fileID) {
                    is FileID.Config -> api.sessions.putConfig(sessionId, act.data)
                    is FileID.Provider -> api.sessions.putProvider(
                        sessionId,
                        act.fileID.type,
                        act.fileID.name,
                        act.data
                    )
                }
                // Providers are reloaded even when the config was uploaded; attributes are not.
                providers = api.sessions.getProviders(sessionId)
            }
        }
    }

    private suspend fun readFile(id: FileID): ByteArray {
        return when (id) {
            FileID.Config -> {
                api.sessions.getConfig(sessionId)
            }
            is FileID.Provider -> {
                api.sessions.getProvider(sessionId, id.type, id.name)
            }
        }
    }

    /**
     * A file counts as writable only when its vehicle type is File. A provider with no match by
     * type and name makes first throw NoSuchElementException.
     */
    private fun isWritable(id: FileID): Boolean {
        return when (id) {
            FileID.Config -> attributes!!.vehicleType
            is FileID.Provider -> providers!!.first { it.type == id.type && it.name == id.name }.vehicleType
        } == Vehicle.Type.File
    }

    suspend fun viewFileAtTemp(id: FileID, viewer: suspend (file: ShellFile, writable: Boolean) -> Boolean) {
        // Temp file kind: 1 config, 2 proxy provider, 3 rule provider
        val file = createTempShellFile(
            when (id) {
                FileID.Config -> 1
                is FileID.Provider -> when (id.type) {
                    Providers.Type.Proxy -> 2
                    Providers.Type.Rule -> 3
                }
            }
        )

        try {
            file.writeBytes(readFile(id))
            val writable = isWritable(id)

            // Writability is checked again after the viewer returns, so the upload follows the
            // provider list as it stands then, not as it was when the file opened.
            if (viewer(file, writable) && isWritable(id)) {
                // The bytes are read before the finally block deletes the file, so the submitted
                // upload never depends on the temp file.
                tasks.submit(Action.UploadFile(id, file.readBytes()))
            }
        } finally {
            // Runs even when reading, viewing or submitting throws, so the temp file never
            // outlives this call.
            file.delete()
        }
    }
}
