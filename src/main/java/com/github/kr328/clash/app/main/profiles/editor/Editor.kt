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
import java.util.UUID

@Composable
fun ProfileEditor(onCloseRequest: () -> Unit, sessionId: UUID) {
    // Dismissing the dialog from outside does nothing. The editor closes only through EditPage's
    // onCloseRequest or after a successful store.
    LargeDialog(onCloseRequest = {}) {
        val model = createViewModel { ViewModel(it, sessionId) }

        // Nothing is drawn until both attributes and providers have loaded.
        if (model.value.attributes == null || model.value.providers == null) return@LargeDialog

        val task = collectAsStateOnVisible(model.value.tasks.state)

        when (val state = task.value) {
            is TaskState.Executing -> {
                // Steps without measurable progress get -1f, which makes the bar indeterminate.
                // Other progress values give null, so no popup shows. Provider fetching reports
                // completed/total, for example 3 of 4 gives 0.75. A total of 0 gives NaN, which
                // fails the >= 0f check and shows the indeterminate bar.
                val triple = when (val p = state.progress) {
                    ActionProgress.Verify -> Triple(
                        t.Profiles.EditProfile.Status.save_profile(),
                        t.Profiles.EditProfile.Status.verifying_configuration(),
                        -1f
                    )
                    ActionProgress.Updating -> Triple(
                        t.Profiles.EditProfile.Status.update_configuration(),
                        t.Profiles.EditProfile.Status.updating_configuration(),
                        -1f
                    )
                    ActionProgress.Uploading -> Triple(
                        t.Profiles.EditProfile.Status.upload_resource(),
                        t.Profiles.EditProfile.Status.uploading_resource(),
                        -1f
                    )
                    is ActionProgress.CompleteProviders -> Triple(
                        t.Profiles.EditProfile.Status.save_profile(),
                        t.Profiles.EditProfile.Status.fetching_providers(
                            p.progress.completed,
                            p.progress.total
                        ),
                        p.progress.completed.toFloat() / p.progress.total.toFloat()
                    )
                    else -> null
                }

                if (triple != null) {
                    val (title, status, progress) = triple

                    ProgressPopup(
                        onCloseRequest = { model.value.tasks.reset() },
                        title = { Text(title) },
                        status = { Text(status) },
                        progress = {
                            // A negative progress means the step has no measurable progress
                            if (progress >= 0f) {
                                // Animates between successive fractions instead of jumping.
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
                    // Keyed on state, so this runs once per executed result. Only a successful
                    // Store closes the editor. Other successes return the task to idle and keep
                    // editing.
                    LaunchedEffect(state) {
                        if (state.request is Action.Store) {
                            onCloseRequest()
                        }

                        model.value.tasks.reset()
                    }
                } else {
                    // Dismissing resets the task. Requests not listed get an empty message.
                    ErrorPopup(
                        onCloseRequest = { model.value.tasks.reset() },
                        message = {
                            val message = state.result.exceptionOrNull()?.message ?: "Unknown"

                            when (state.request) {
                                is Action.Store -> Text(t.Profiles.EditProfile.Errors.store(message))
                                Action.UpdateConfig -> Text(t.Profiles.EditProfile.Errors.update_config(message))
                                is Action.UploadFile -> Text(t.Profiles.EditProfile.Errors.upload_file(message))
                                else -> {}
                            }
                        }
                    )
                }
            }
            else -> {}
        }

        // Drawn on every pass once loaded, so any popups above appear together with the page.
        EditPage(onCloseRequest = onCloseRequest, vm = model.value)
    }
}
