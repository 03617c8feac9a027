/*
 * Backs an overview view model. It exposes polled traffic, connection and bandwidth flows,
 * event-driven flows for executor status, general config, fake IP and listeners, and an AppStatus
 * derived from status plus listeners. The status and listener flows are shared with replay, so
 * their collectors reuse one upstream subscription each. User actions such as toggling a listener,
 * changing the mode or resetting statistics run as coroutines launched in the view model's scope.
 * Listener toggles are tracked in operatingListeners so that a type with a request in flight is
 * not toggled again.
 */
package com.github.kr328.clash.app.main.overview

import com.github.kr328.clash.app.api.Events
import com.github.kr328.clash.app.api.General
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.util.MutableStateSet
import com.github.kr328.clash.app.util.subscribe
import com.github.kr328.clash.app.vm.BaseViewModel
import com.github.kr328.clash.app.vm.ViewModelContext
import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

class ViewModel(
    context: ViewModelContext,
) : BaseViewModel(context) {
    val traffic = api.traffic.poll()
    val connections = api.connections.countPoll()
    val bandwidth = api.bandwidth.poll()

    private val statusFlow = api.subscribe(
        event = { status -> status is Events.Event.Executor && status.type == Events.Event.Executor.Type.StatusChanged },
        initialize = { api.executor.status() },
    )

    /**
     * Shared so loadedProfile and appStatus reuse one status subscription while collected, instead
     * of each querying the executor. The last status is replayed, as loadedProfile starts
     * collecting only once appStatus shows Running.
     */
    private val sharedStatus = statusFlow.shareIn(this, SharingStarted.WhileSubscribed(), replay = 1)

    val loadedProfile = sharedStatus.map { it.profileId?.let { id -> api.profiles.get(id) } }

    /**
     * The last list is replayed: appStatus subscribes first, and the Listeners card would otherwise
     * wait for the next listener change.
     */
    val listeners = api
        .subscribe(
            event = { event -> event is Events.Event.Listener && event.type == Events.Event.Listener.Type.StatusChanged },
            initialize = { fetchListeners() },
        )
        .shareIn(this, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * Loads its value with api.general.get() and subscribes with a filter for executor
     * GeneralChanged events.
     */
    val general = api.subscribe(
        event = { status -> status is Events.Event.Executor && status.type == Events.Event.Executor.Type.GeneralChanged },
        initialize = { api.general.get() },
    )

    val fakeIP = api.subscribe(
        event = { status -> status is Events.Event.Network },
        initialize = { api.network.getFakeIP() },
    )

    val appStatus = sharedStatus
        .combine(listeners) { status, listeners ->
            when {
                // An executor error takes precedence over any profile or listener state.
                status.error != null -> AppStatus.Error(status.error)
                // an all-zero profile id counts as no profile
                status.profileId?.takeIf { it.mostSignificantBits != 0L || it.leastSignificantBits != 0L } != null -> {
                    // A profile alone is not enough for Running; at least one listener must be
                    // enabled. An empty or all-disabled list yields Idle.
                    if (listeners.any { it.second.enabled }) {
                        AppStatus.Running
                    } else {
                        AppStatus.Idle
                    }
                }
                else -> AppStatus.NoProfile
            }
        }


    /**
     * Holds the listener types whose enable or disable request is still in flight.
     */
    val operatingListeners = MutableStateSet<Listeners.Type>()

    fun setListenerEnabled(type: Listeners.Type, enabled: Boolean) {
        // Drops repeated calls for the same type until the earlier request finishes, whatever the
        // requested enabled value.
        if (operatingListeners.contains(type)) {
            return
        }

        operatingListeners.add(type)
        launch {
            try {
                Logger.debug("Overview", "[In] Set listener enabled") {
                    value(type, "listener")
                    value(enabled, "enabled")
                }

                api.listeners.setEnabled(type, enabled)
            } catch (e: Exception) {
                Logger.warn("Overview", "[Err] Set listener enabled", e) {
                    value(type, "listener")
                    value(enabled, "enabled")
                }

                // Failures surface to the user with the listener type name and the exception
                // message, falling back to "Unknown" when the message is null.
                toast.showSnackbar(
                    texts.overview_errors_start_listener(
                        type.name,
                        e.message ?: "Unknown"
                    )
                )
            } finally {
                Logger.debug("Overview", "[Out] Set listener enabled") {
                    value(type, "listener")
                    value(enabled, "enabled")
                }

                // Removal sits in finally so that a failed request does not leave the type blocked
                // from further toggles.
                operatingListeners.remove(type)
            }
        }
    }

    fun patchMode(m: General.Config.Mode) {
        launch {
            Logger.debug("Overview", "Patch mode") {
                value(m, "newMode")
            }

            // Sends a config built from only the new mode.
            api.general.patch(
                General.Config(m),
            )
        }
    }

    fun resetStatistics() {
        launch {
            Logger.debug("Overview", "Reset statistics")

            // Runs sequentially in one coroutine, so the bandwidth reset happens only if the
            // connection count reset returns normally.
            api.connections.countReset()
            api.bandwidth.reset()
        }
    }
}
