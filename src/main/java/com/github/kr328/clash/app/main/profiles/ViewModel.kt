/*
 * Exposes the profile list and the active profile id as values derived from API events, and turns
 * user actions into API calls. Session creation and profile updates go through TaskRunner
 * instances; delete and select run directly in launched coroutines. Both newSession overloads
 * share sessionsTask. Delete and select failures appear as snackbars, while update failures are
 * logged and rethrown.
 */
package com.github.kr328.clash.app.main.profiles

import com.github.kr328.clash.app.api.Events
import com.github.kr328.clash.app.api.Executor
import com.github.kr328.clash.app.api.Profiles
import com.github.kr328.clash.app.api.Sessions
import com.github.kr328.clash.app.main.profiles.creator.CreateSpec
import com.github.kr328.clash.app.util.TaskRunner
import com.github.kr328.clash.app.util.encodeBase64String
import com.github.kr328.clash.app.util.subscribe
import com.github.kr328.clash.app.vm.BaseViewModel
import com.github.kr328.clash.app.vm.ViewModelContext
import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.zip.GZIPOutputStream

class ViewModel(context: ViewModelContext) : BaseViewModel(context) {
    val profiles = api.subscribe({
        // Only profile events of type Added, Modified or Removed pass this filter; other events
        // and profile event types are ignored.
        it is Events.Event.Profile && setOf(
            Events.Event.Profile.Type.Added,
            Events.Event.Profile.Type.Modified,
            Events.Event.Profile.Type.Removed
        ).contains(it.type)
    }) {
        api.profiles.getAll()
    }

    val activeId = api.subscribe({
        // Only executor events of type ConfigChanged are accepted; the active profile id is then
        // read from the executor config.
        it is Events.Event.Executor && it.type == Events.Event.Executor.Type.ConfigChanged
    }) {
        api.executor.getConfig().activeProfile
    }

    /**
     * Both newSession overloads submit here, so edit, file and URL session requests all use this
     * one runner.
     */
    val sessionsTask = TaskRunner(this) { _, spec: Sessions.CreateSessionSpec ->
        api.sessions.newSession(spec)
    }

    val updater = TaskRunner(this) { _, profile: Profiles.Profile ->
        Logger.debug("Profiles", "[Run] update") {
            value(profile.id, "id")
        }

        try {
            api.profiles.update(profile.id)
        } catch (e: Exception) {
            Logger.debug("Profiles", "[Err] update") {
                value(profile.id, "id")
                value(e, "err")
            }

            // The error is rethrown after logging so it still reaches the TaskRunner; the finally
            // block logs Finish on both success and failure.
            throw e
        } finally {
            Logger.debug("Profiles", "[Finish] update") {
                value(profile.id, "id")
            }
        }
    }

    fun newSession(profile: Profiles.Profile) {
        // Editing an existing profile sends only its id, with no file or URL.
        sessionsTask.submit(Sessions.CreateSessionSpec(Sessions.CreateSessionSpec.Type.Edit, profileId = profile.id))
    }

    fun update(profile: Profiles.Profile) {
        Logger.debug("Profiles", "[Enqueue] update") {
            value(profile.id, "id")
        }

        updater.submit(profile)
    }

    fun newSession(createSpec: CreateSpec) {
        launch {
            // A CreateSpec that is neither a FileSpec nor a URLSpec submits nothing.
            if (createSpec is CreateSpec.FileSpec) {
                val buffer = ByteArrayOutputStream()

                // File content is gzipped before being base64-encoded
                GZIPOutputStream(buffer).use {
                    it.write(createSpec.file.readBytes())
                }

                // The buffer is read only after use has closed the GZIP stream, which writes the
                // gzip trailer; reading it inside the block could give incomplete data.
                sessionsTask.submit(
                    Sessions.CreateSessionSpec(
                        type = Sessions.CreateSessionSpec.Type.NewFile,
                        fileName = createSpec.file.fileName,
                        fileContent = buffer.toByteArray().encodeBase64String()
                    )
                )
            } else if (createSpec is CreateSpec.URLSpec) {
                sessionsTask.submit(Sessions.CreateSessionSpec(type = Sessions.CreateSessionSpec.Type.NewURL, url = createSpec.url))
            }
        }
    }

    fun delete(id: UUID) {
        launch {
            Logger.debug("Profiles", "delete") {
                value(id, "id")
            }

            try {
                api.profiles.delete(id)
            } catch (e: Exception) {
                // A null exception message is shown as Unknown, and the error is not rethrown, so
                // the coroutine ends normally.
                toast.showSnackbar(texts.profiles_status_errors_delete(e.message ?: "Unknown"))
            }
        }
    }

    fun select(id: UUID) {
        launch {
            Logger.debug("Profiles", "select") {
                value(id, "id")
            }

            try {
                // Only the id is set in this patch; the other two Config arguments are passed as
                // null.
                api.executor.patchConfig(Executor.Config(id, null, null))
            } catch (e: Exception) {
                toast.showSnackbar(texts.profiles_status_errors_select(e.message ?: "Unknown"))
            }
        }
    }
}
