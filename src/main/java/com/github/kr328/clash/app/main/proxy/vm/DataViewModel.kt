/*
 * Keeps the proxy providers and groups as Compose state and reloads them through one buffered
 * channel, which a single coroutine drains so that reloads run one at a time. While the lifecycle
 * is visible, a second coroutine queues a full reload, then watches executor and profile events
 * and queues another full reload when the active profile switches or is modified or removed. The
 * public reload methods only enqueue a request and return.
 */
package com.github.kr328.clash.app.main.proxy.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue

import com.github.kr328.clash.app.api.Events
import com.github.kr328.clash.app.api.Proxies
import com.github.kr328.clash.app.util.repeatOnVisible
import com.github.kr328.clash.app.vm.BaseViewModel
import com.github.kr328.clash.app.vm.ViewModelContext
import com.github.kr328.clash.misc.Logger

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class DataViewModel(context: ViewModelContext) : BaseViewModel(context) {
    data class Provider(val name: String) {
        /**
         * With neverEqualPolicy, every assignment notifies readers, even when the new list equals
         * the old one.
         */
        var proxies by mutableStateOf(listOf<Proxy>(), neverEqualPolicy())
    }

    data class Group(val name: String, val type: Proxies.Type, val providers: List<Provider>) {
        /**
         * Index-aligned with providers: the identity hash of each provider's list at the last
         * rebuild.
         */
        private var cachedProxiesIds = listOf<Int>()
        private var cachedProxies = listOf<Proxy>()

        // Rebuilt only when some provider's proxy list instance has changed
        val proxies: List<Proxy>
            get() {
                // Compares list instances rather than contents. Before the first read the cache is
                // empty, so getOrNull yields null and any provider forces a rebuild. For example,
                // if provider 1 gets a new list, its hash differs from cachedProxiesIds[1] and
                // every provider's proxies are flattened again.
                val changed = providers.indices.any {
                    System.identityHashCode(providers.getOrNull(it)?.proxies) != cachedProxiesIds.getOrNull(it)
                }

                if (!changed)
                    return cachedProxies

                cachedProxiesIds = providers.map { System.identityHashCode(it.proxies) }
                cachedProxies = providers.flatMap { it.proxies }

                return cachedProxies
            }

        var now by mutableStateOf<String?>(null)
    }

    data class Proxy(
        val name: String,
        val type: Proxies.Type,
        val delay: Delay?,
        val provider: Provider
    ) {
        data class Delay(val max: UInt, val mean: UInt)
    }

    /**
     * Keyed by provider name, which the single-provider reload uses for lookup.
     */
    var providers by mutableStateOf(mapOf<String, Provider>(), neverEqualPolicy())
        private set
    var groups by mutableStateOf(listOf<Group>(), neverEqualPolicy())
        private set

    /**
     * BUFFERED lets trySend queue requests without suspending while a reload is running; trySend
     * returns without queuing when the buffer is full.
     */
    private val reload = Channel<ReloadAction>(Channel.BUFFERED)

    init {
        launch {
            reload.consumeEach { action ->
                Logger.debug("Proxy", "Reload groups") { value(action, "action") }

                when (action) {
                    ReloadAction.All -> {
                        // On failure the error is logged and the previous providers and groups
                        // stay in place.
                        try {
                        val mode = api.general.get().mode
                        val (newProviders, newGroups) = loadGroups(api, mode)

                        // Both are assigned only after loadGroups returns, so readers never see
                        // new providers paired with old groups from a failed load.
                        providers = newProviders
                        groups = newGroups
                        } catch (e: Exception) {
                            Logger.warn("Proxy", "[Err] Reload Groups", e)
                        }
                    }
                    is ReloadAction.Provider -> {
                        try {
                            // A name with no matching provider is ignored.
                            providers[action.name]?.let { reloadProvider(api, it) }
                        } catch (e: Exception) {
                            Logger.warn("Proxy", "[Err] Reload Groups", e)
                        }
                    }
                }
            }
        }

        launch {
            lifecycle.repeatOnVisible {
                // Each time the screen becomes visible, a fresh full reload is queued.
                reload.send(ReloadAction.All)

                // Remembers the active profile id, so later events trigger a reload only when it
                // changes.
                var nowStatus = api.executor.status()
                api.events.events.collect {
                    when (it) {
                        is Events.Event.Executor -> {
                            if (it.type != Events.Event.Executor.Type.StatusChanged && it.type != Events.Event.Executor.Type.GeneralChanged)
                                return@collect

                            val status = api.executor.status()
                            if (status.profileId != nowStatus.profileId) {
                                reload()
                            }
                            // Updated even without a reload so the next comparison uses the latest
                            // status.
                            nowStatus = status
                        }
                        is Events.Event.Profile -> {
                            if (it.type != Events.Event.Profile.Type.Modified && it.type != Events.Event.Profile.Type.Removed)
                                return@collect

                            // Edits to profiles other than the active one are ignored.
                            if (it.uuid == nowStatus.profileId) {
                                reload()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    fun reload() {
        Logger.debug("Proxy", "Reload whole groups")

        reload.trySend(ReloadAction.All)
    }

    fun reload(name: String) {
        Logger.debug("Proxy", "Reload single provider")

        reload.trySend(ReloadAction.Provider(name))
    }
}
