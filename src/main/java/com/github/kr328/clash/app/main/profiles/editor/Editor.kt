/*
 * Shows the profile editor inside a large dialog and overlays progress or error popups that follow
 * the view model's task state. The view model is created for the given session, and nothing is
 * drawn until its attributes and providers have both loaded. While a task runs, its progress step
 * picks a title, a status line and a progress fraction. A successful result resets the task, and a
 * successful store also closes the editor. A failed result shows an error until the user dismisses
 * it. The dialog ignores its own close requests, so the editor closes only through the edit page's
 * callback or after a successful store.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.github.kr328.clash.app.component.ErrorPopup
import com.github.kr328.clash.app.component.ProgressPopup
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.app.util.TaskState
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.app.vm.createViewModel
import com.github.kr328.clash.app.window.overlays.LargeDialog
import com.github.kr328.clash.i18n.I18nComposable
import java.util.UUID

@Composable
fun ProfileEditor(onCloseRequest: () -> Unit, sessionId: UUID) {
    LargeDialog(onCloseRequest = {}) {
        val model = createViewModel { ViewModel(it, sessionId) }

        // Until both values are loaded the whole body returns early, so neither the popups nor the
        // edit page are composed.
        if (model.value.attributes == null || model.value.providers == null) return@LargeDialog

        val task = model.value.tasks.state.collectAsStateOnVisible()

        when (val state = task.value) {
            is TaskState.Executing -> {
                // Each step maps to a title, a status and a fraction, and -1 marks an
                // indeterminate bar. For example, CompleteProviders with 3 of 4 providers
                // completed gives 3f / 4f = 0.75.
                val triple = when (val p = state.progress) {
                    ActionProgress.Verify -> Triple(
                        t.profiles_edit_profile_status_save_profile(),
                        t.profiles_edit_profile_status_verifying_configuration(),
                        -1f
                    )
                    ActionProgress.Updating -> Triple(
                        t.profiles_edit_profile_status_update_configuration(),
                        t.profiles_edit_profile_status_updating_configuration(),
                        -1f
                    )
                    ActionProgress.Uploading -> Triple(
                        t.profiles_edit_profile_status_upload_resource(),
                        t.profiles_edit_profile_status_uploading_resource(),
                        -1f
                    )
                    is ActionProgress.CompleteProviders -> Triple(
                        t.profiles_edit_profile_status_save_profile(),
                        I18nComposable.Profiles.EditProfile.Status(t).fetching_providers(
                            p.progress.completed.toLong(),
                            p.progress.total.toLong()
                        ),
                        p.progress.completed.toFloat() / p.progress.total.toFloat()
                    )
                    else -> null
                }

                // A progress value that none of the branches above matches gives null, so no popup
                // appears while that step runs.
                if (triple != null) {
                    val (title, status, progress) = triple

                    // Dismissing the popup resets the task state rather than cancelling through
                    // any other path.
                    ProgressPopup(
                        onDismiss = { model.value.tasks.reset() },
                        title = { Text(title) },
                        message = { Text(status) },
                        progress = {
                            // A negative progress means the step has no measurable progress
                            if (progress >= 0f) {
                                // The animated value smooths the jump between successive
                                // fractions, such as going from 0.5 to 0.75.
                                LinearProgressIndicator(
                                    progress = animateFloatAsState(progress).value,
                                    modifier = Modifier.fillMaxWidth()
                                )
                            } else {
                                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                            }
                        }
                    )
                }
            }
            is TaskState.Executed -> {
                if (state.result.isSuccess) {
                    // The effect is keyed on this result, so it runs once for each executed state.
                    // Resetting returns the task to a state that neither this branch nor the error
                    // branch matches, so the effect does not fire again.
                    LaunchedEffect(state) {
                        if (state.request is Action.Store) {
                            onCloseRequest()
                        }

                        model.value.tasks.reset()
                    }
                } else {
                    // When the exception has no message, the text falls back to "Unknown".
                    // Requests other than the three listed leave the message slot empty.
                    ErrorPopup(
                        onDismiss = { model.value.tasks.reset() },
                        message = {
                            val message = state.result.exceptionOrNull()?.message ?: "Unknown"

                            when (state.request) {
                                is Action.Store -> Text(I18nComposable.Profiles.EditProfile.Errors(t).store(message))
                                Action.UpdateConfig -> Text(I18nComposable.Profiles.EditProfile.Errors(t).update_config(message))
                                is Action.UploadFile -> Text(I18nComposable.Profiles.EditProfile.Errors(t).upload_file(message))
                                else -> {}
                            }
                        }
                    )
                }
            }
            else -> {}
        }

        // The edit page is composed after any popup, in every task state, once the data has
        // loaded.
        EditPage(onCloseRequest = onCloseRequest, vm = model.value)
    }
}
