/*
 * Composes the profiles screen: the profile list, a creator dialog, an options dialog for one
 * profile, and popups that follow two tasks on the view model. Creating or editing a profile
 * starts a session through newSession. While that task runs for a request with a URL, a download
 * progress popup shows; once it finishes, either the editor opens on the returned session id or an
 * error popup appears. Profile updates go through the updater task in the same way. Dismissing any
 * popup resets its task.
 */
package com.github.kr328.clash.app.main.profiles

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Profiles.Profile
import com.github.kr328.clash.app.component.ErrorPopup
import com.github.kr328.clash.app.component.ProgressPopup
import com.github.kr328.clash.app.main.profiles.creator.ProfileCreator
import com.github.kr328.clash.app.main.profiles.editor.ProfileEditor
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.app.util.TaskState
import com.github.kr328.clash.app.util.TaskState.Executing
import com.github.kr328.clash.app.vm.createViewModel
import com.github.kr328.clash.i18n.I18nComposable

@Composable
fun ProfilesBody() {
    val viewModel by createViewModel(::ViewModel)
    // Visibility flag for the creator dialog, split into a value and a setter so the callbacks
    // below can close it.
    val (createShow, createSetShow) = remember {
        mutableStateOf(false)
    }

    if ( createShow ) {
        ProfileCreator(
            onCloseRequest = { createSetShow(false) },
            onCreateRequest = { viewModel.newSession(it) }
        )
    }

    when ( val creatingSession = viewModel.sessionsTask.state.collectAsStateOnVisible().value ) {
        is TaskState.Executed -> {
            // Keyed on the finished state, so the effect runs again for each new result. It hides
            // the creator right away. On disposal, which follows a reset or a newer result, it
            // releases the session, but only if one was actually created.
            DisposableEffect(creatingSession) {
                createSetShow(false)

                // The editing session is released once the editor leaves composition
                onDispose {
                    if (creatingSession.result.isSuccess)
                    viewModel.api.releaseSession(creatingSession.result.getOrThrow())
                }
            }

            if ( creatingSession.result.isSuccess ) {
                ProfileEditor(
                    onCloseRequest = { viewModel.sessionsTask.reset() },
                    sessionId = creatingSession.result.getOrThrow()
                )
            } else {
                ErrorPopup(
                    onDismiss = { viewModel.sessionsTask.reset() }
                ) {

                    val e = creatingSession.result.exceptionOrNull()
                    // Uses the exception's string form when it has no message.
                    val message = e?.message ?: e.toString()

                    Text( I18nComposable.Profiles.EditProfile.Errors(T).download_resource(message))
                }
            }
        }
        is TaskState.Executing -> {
            // Only requests with a URL get a progress popup; other running requests show nothing
            // until they finish.
            if(creatingSession.request.url != null)
            ProgressPopup(
                onDismiss = { viewModel.sessionsTask.reset() },
                ProfileProgressContents.downloadTitle,
                message = ProfileProgressContents.downloadingMessage,
                progress = ProfileProgressContents.downloadProgress
            )
        }
        else -> {}
    }

    // Holds the profile whose options are open; null means the dialog is closed.
    val (optionsShow, optionsSetShow) = remember {
        mutableStateOf<Profile?>(null)
    }

    if ( optionsShow != null )
        // Editing from the options starts a session for that profile and closes this dialog. The
        // session then flows through the creating-session handling above.
        Options(
            profile =  optionsShow!!,
            onEdit = {
               viewModel.newSession(it)
                optionsSetShow(null)
            },
            model = viewModel,
            onCancel = {optionsSetShow(null)}
        )

    Profiles(
        onNewClick = { createSetShow(true) },
        onClick = { viewModel.select(it.id) },
        onMenuClick = { optionsSetShow(it) },
        profiles = viewModel.profiles.collectAsStateOnVisible(null).value,
        activeId = viewModel.activeId.collectAsStateOnVisible(null).value,
    )

    when ( val updateResult = viewModel.updater.state.collectAsStateOnVisible().value) {
        is TaskState.Executed -> {
            if ( updateResult.result.isSuccess) {
                // A successful update resets the task inside an effect, so no popup appears and
                // the state returns to idle.
                LaunchedEffect(Unit) { viewModel.updater.reset() }
            } else {
                ErrorPopup(
                    onDismiss = { viewModel.updater.reset() }
                ) {
                    // Falls back to "Unknown" when the failure carries no message.
                    Text( I18nComposable.Profiles.Status.Errors(T).update(updateResult.request.attributes.name,
                        updateResult.result.exceptionOrNull()?.message ?: "Unknown"))
                }
            }
        }
        is Executing -> {
            ProgressPopup(
                onDismiss = { viewModel.updater.reset() },
                ProfileProgressContents.updateTitle,
                message = {
                    Text( I18nComposable.Profiles.Status.UpdateProfile(T).message(updateResult.request.attributes.name))
                },
                progress = ProfileProgressContents.updateProgress
            )
        }
        else -> {}
    }
}
