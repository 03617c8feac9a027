/*
 * Runs the profile editor by switching among the basic, auto-update and providers pages through
 * the page state. The edited name, remote URL and update expression stay local until Store submits
 * them through vm.tasks. Opening a file suspends a coroutine until the viewer dialog completes a
 * deferred. The viewing state ties the two together: setting it shows the dialog, and clearing it
 * hides it.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.github.kr328.clash.app.shell.ViewerSession
import com.github.kr328.clash.app.shell.ViewerOverlay
import com.github.kr328.clash.app.shell.rememberFilePicker
import com.github.kr328.clash.app.window.overlays.Dialog
import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * The editor's pages: the basic settings, with the auto-update and providers pages opened from
 * them. The edits live here until Store sends them.
 */
@Composable
fun EditPage(onCloseRequest: () -> Unit, vm: ViewModel) {
    // Both values must be loaded before this composes, or the !! throws.
    val attributes = vm.attributes!!
    val providers = vm.providers!!

    var page by remember { mutableStateOf(Page.Basic) }
    // Without keys, remember keeps the first values, so later changes to attributes do not reset
    // the edits.
    val state = remember { BasicState(attributes.name, attributes.remoteURL) }
    var updateExpr by remember { mutableStateOf(AutoUpdateExpr.parse(attributes.updateExpr)) }
    var viewing by remember { mutableStateOf<ViewerSession?>(null) }

    val scope = rememberCoroutineScope()
    val picker = rememberFilePicker()

    // The viewer shows the temp copy until Commit (true) or Cancel (false) completes its session.
    val open: (FileID) -> Unit = { id ->
        scope.launch {
            try {
                vm.viewFileAtTemp(id) { file, writable ->
                    val result = CompletableDeferred<Boolean>()

                    // Setting viewing shows the dialog below, and the coroutine waits on result
                    // until Commit or Cancel completes it.
                    viewing = ViewerSession(file.path, writable, result)

                    try {
                        result.await()
                    } finally {
                        // Runs in finally, so the dialog closes even when the wait ends by
                        // exception or cancellation.
                        viewing = null
                    }
                }
            } catch (e: Exception) {
                // Failures are logged with the file id and not rethrown.
                Logger.warn("Sessions", "View file failed", e) {
                    value(id, "id")
                }
            }
        }
    }

    val upload: (FileID) -> Unit = { id ->
        scope.launch {
            // A null pick means no file was chosen, so nothing is submitted. Otherwise the whole
            // file is read into memory.
            val file = picker.pick()

            if (file != null) {
                vm.tasks.submit(Action.UploadFile(id, file.readBytes()))
            }
        }
    }

    viewing?.let { session ->
        Dialog(onCloseRequest = { session.result.complete(false) }) {
            ViewerOverlay(
                onCancel = { session.result.complete(false) },
                onCommit = { session.result.complete(true) },
                path = session.path,
                writable = session.writable,
            )
        }
    }

    when (page) {
        Page.Basic -> BasicPage(
            cancel = onCloseRequest,
            action = {
                when (it) {
                    BasicAction.OpenConfig -> open(FileID.Config)
                    BasicAction.UpdateConfig -> vm.tasks.submit(Action.UpdateConfig)
                    BasicAction.UploadConfig -> upload(FileID.Config)
                    BasicAction.EditAutoUpdate -> page = Page.AutoUpdate
                    BasicAction.ManageProviders -> page = Page.Providers
                    BasicAction.Store -> vm.tasks.submit(Action.Store(state.name, state.remoteUrl, updateExpr))
                }
            },
            state = state,
            updateExpr = updateExpr,
            attributes = attributes,
            providers = providers,
        )
        Page.AutoUpdate -> AutoUpdatePage(
            onCancel = { page = Page.Basic },
            onCommit = {
                updateExpr = it
                page = Page.Basic
            },
            expr = updateExpr,
        )
        Page.Providers -> ProvidersPage(
            onClose = { page = Page.Basic },
            providers = providers,
            onOpen = { type, name -> open(FileID.Provider(type, name)) },
            onUpload = { type, name -> upload(FileID.Provider(type, name)) },
        )
    }
}
