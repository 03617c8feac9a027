/*
 * Backs a settings screen by exposing launch mode, color mode, listener, network and profile
 * settings as flows, and by writing changes back through the api or the preference store. Each
 * remote setting is built with api.subscribe from an event filter and a loader that fetches the
 * current value. Each api setter launches a coroutine and calls the matching patch method. If that
 * call throws, it shows a snackbar with the exception message, or "Unknown" when the message is
 * null.
 */
package com.github.kr328.clash.app.main.settings

import com.github.kr328.clash.app.api.Events
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.api.Network
import com.github.kr328.clash.app.api.Profiles
import com.github.kr328.clash.app.pref.LaunchMode
import com.github.kr328.clash.app.pref.availableLaunchModes
import com.github.kr328.clash.app.pref.propColorMode
import com.github.kr328.clash.app.pref.propLaunchMode
import com.github.kr328.clash.app.util.subscribe
import com.github.kr328.clash.app.vm.BaseViewModel
import com.github.kr328.clash.app.vm.ViewModelContext
import com.github.kr328.clash.core.Launcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class ViewModel(context: ViewModelContext) : BaseViewModel(context) {
    val availableLaunchModes = availableLaunchModes()
    val currentLaunchMode = propLaunchMode.asStateFlow(store)
    /**
     * Because this is lazy, the check runs once, on first read, and the cached result is not
     * updated by installRunAs or uninstallRunAs.
     */
    val runAsIsInstalled by lazy { Launcher.RunAs.isInstalled() }

    // Shizuku launching is not available, so reading this state always fails
    val shizukuState: StateFlow<*> by lazy<StateFlow<*>> {
        throw IllegalArgumentException("Unsupported")
    }

    /**
     * This is a cold flow. Each collector fetches the listener types once and sorts them by enum
     * ordinal, so the emitted list keeps a stable order. Types that appear later are not picked
     * up.
     */
    val listeners = flow {
        val types = api
            .listeners
            .getAll()
            .keys
            .sortedBy { it.ordinal }

        val subscriptions = types.map {
            // Each type reloads its config only on a ConfigChanged event whose listenerType is
            // that same type. Changing one listener does not refetch the others.
            api.subscribe({ event ->
                event is Events.Event.Listener
                        && event.type == Events.Event.Listener.Type.ConfigChanged
                        && event.listenerType == it
            }) {
                api.listeners.getConfig(it)
            }
        }

        // The list keeps the order of types, and combine only emits after every subscription has
        // produced its first value.
        emitAll(combine(subscriptions) { it.toList() })
    }
    /**
     * This and the four network flows below all use the same filter, so any Network event
     * refetches outbound, fakeIP, hosts, interface and resolver together.
     */
    val outbound = api.subscribe<Network.Outbound>({ event -> event is Events.Event.Network }) {
        api.network.getOutbound()
    }
    val fakeIP = api.subscribe<Network.FakeIP>({ event -> event is Events.Event.Network }) {
        api.network.getFakeIP()
    }
    val hosts = api.subscribe<Map<String, String>>({ event -> event is Events.Event.Network }) {
        api.network.getHosts()
    }
    /**
     * A constant true here, so the interface setting is always treated as supported.
     */
    val ifaceSupported = flowOf(true)
    val iface = api.subscribe<Network.Interface>({ event -> event is Events.Event.Network }) {
        api.network.getInterface()
    }
    val resolver = api.subscribe<Network.Resolver>({ event -> event is Events.Event.Network }) {
        api.network.getResolver()
    }
    /**
     * Only Reconfigured profile events trigger a reload. Other profile event types leave this
     * value as it is.
     */
    val profiles = api.subscribe<Profiles.Config>({ event ->
        event is Events.Event.Profile && event.type == Events.Event.Profile.Type.Reconfigured
    }) {
        api.profiles.getConfig()
    }

    val colorMode = propColorMode.asStateFlow(store)

    /**
     * The api setters return at once without waiting for the patch. They never write into the
     * flows above, so the new value reaches them only through the events those flows listen for.
     */
    fun setListenerConfig(config: Listeners.Listener.Config) {
        launch {
            try {
                api.listeners.patchConfig(config)
            } catch (e: Exception) {
                toast.showSnackbar(texts.settings_errors_set_listener_cfg(e.message ?: "Unknown"))
            }
        }
    }

    fun setResolver(resolver: Network.Resolver) {
        launch {
            try {
                api.network.patchResolver(resolver)
            } catch (e: Exception) {
                toast.showSnackbar(texts.settings_errors_update_resolver(e.message ?: "Unknown"))
            }
        }
    }

    /**
     * Success here does not change runAsIsInstalled, which keeps the value it read first.
     */
    fun installRunAs() {
        launch {
            try {
                Launcher.RunAs.install()
            } catch (e: Exception) {
                toast.showSnackbar(texts.settings_errors_install_run_as(e.message ?: "Unknown"))
            }
        }
    }

    fun uninstallRunAs() {
        launch {
            try {
                Launcher.RunAs.uninstall()
            } catch (e: Exception) {
                toast.showSnackbar(texts.settings_errors_uninstall_run_as(e.message ?: "Unknown"))
            }
        }
    }

    fun setFakeIP(fakeIP: Network.FakeIP) {
        launch {
            try {
                api.network.patchFakeIP(fakeIP)
            } catch (e: Exception) {
                toast.showSnackbar(texts.settings_errors_update_fakeip(e.message ?: "Unknown"))
            }
        }
    }

    fun setHosts(hosts: Map<String, String>) {
        launch {
            try {
                api.network.patchHosts(hosts)
            } catch (e: Exception) {
                toast.showSnackbar(texts.settings_errors_update_hosts(e.message ?: "Unknown"))
            }
        }
    }

    fun setInterface(iface: Network.Interface) {
        launch {
            try {
                api.network.patchInterface(iface)
            } catch (e: Exception) {
                toast.showSnackbar(
                    texts.settings_errors_update_interface(
                        e.message ?: "Unknown"
                    )
                )
            }
        }
    }

    fun setOutbound(outbound: Network.Outbound) {
        launch {
            try {
                api.network.patchOutbound(outbound)
            } catch (e: Exception) {
                toast.showSnackbar(texts.settings_errors_update_outbound(e.message ?: "Unknown"))
            }
        }
    }

    fun setProfiles(config: Profiles.Config) {
        launch {
            try {
                api.profiles.patchConfig(config)
            } catch (e: Exception) {
                toast.showSnackbar(
                    texts.settings_errors_update_profiles(
                        e.message ?: "Unknown"
                    )
                )
            }
        }
    }

    /**
     * Unlike the api setters, this has no catch, so a failing put is not turned into a snackbar.
     */
    fun switchLaunchMode(mode: LaunchMode) {
        launch {
            propLaunchMode.put(store, mode)
        }
    }
}
