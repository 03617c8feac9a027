/*
 * Keeps the overview screen's list of HTTP- and file-backed providers and runs manual provider
 * updates. The providers flow passes subscribe a filter for executor StatusChanged events and a
 * loader that queries both provider kinds. Bumping reloadProviders restarts that subscription.
 * update records the pair in updatingProviders while the call runs, so isUpdating can report it.
 * After a successful call it bumps the counter, and on failure it logs and shows a snackbar.
 */
package com.github.kr328.clash.app.main.overview

import com.github.kr328.clash.app.api.Events
import com.github.kr328.clash.app.api.Providers
import com.github.kr328.clash.app.api.Vehicle
import com.github.kr328.clash.app.util.MutableStateSet
import com.github.kr328.clash.app.util.subscribe
import com.github.kr328.clash.app.vm.BaseViewModel
import com.github.kr328.clash.app.vm.ViewModelContext
import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProvidersViewModel(context: ViewModelContext) : BaseViewModel(context) {
    /**
     * Keyed by type and name together, so a proxy provider and a rule provider with the same name
     * are tracked separately.
     */
    internal val updatingProviders = MutableStateSet<Pair<Providers.Type, String>>()

    // Bumped after a provider update to restart the subscription below.
    internal val reloadProviders = MutableStateFlow(0)

    @OptIn(ExperimentalCoroutinesApi::class)
    val providers = reloadProviders
        .flatMapLatest {
            subscribe(api, { event -> event is Events.Event.Executor && event.type == Events.Event.Executor.Type.StatusChanged }) {
                val proxyProviders = api.proxyProviders.getAll().values
                val ruleProviders = api.ruleProviders.getAll().values

                (ruleProviders + proxyProviders)
                    .filter { p -> p.vehicleType == Vehicle.Type.HTTP || p.vehicleType == Vehicle.Type.File }
                    .sortedWith(compareBy({ p -> !p.updatable }, { p -> p.type }, { p -> p.name }))
            }
        }

    fun isUpdating(type: Providers.Type, name: String): Boolean {
        return updatingProviders.contains(type to name)
    }

    @Suppress("TooGenericExceptionCaught")
    fun update(providerType: Providers.Type, providerName: String) {
        launch {
            Logger.debug("Overview", "Updating provider") {
                value(providerType, "type")
                value(providerName, "name")
            }

            try {
                updatingProviders.add(providerType to providerName)

                when (providerType) {
                    Providers.Type.Proxy -> api.proxyProviders.update(providerName)
                    Providers.Type.Rule -> api.ruleProviders.update(providerName)
                }

                // Only reached when the API call did not throw, so a failed update never triggers
                // a reload.
                reloadProviders.update { it + 1 }

                updatingProviders.remove(providerType to providerName)
            } catch (e: Exception) {
                updatingProviders.remove(providerType to providerName)

                Logger.updateProviderFailed(e) {
                    value(providerType, "type")
                    value(providerName, "name")
                }

                when (providerType) {
                    Providers.Type.Proxy -> {
                        // Uses the exception message, falling back to toString() when the message
                        // is null.
                        toast.showSnackbar(texts.overview_statistics_providers_update_proxy_failed(providerName, e.message ?: e.toString()))
                    }
                    Providers.Type.Rule -> {
                        toast.showSnackbar(texts.overview_statistics_providers_update_rule_failed(providerName, e.message ?: e.toString()))
                    }
                }
            }
        }
    }
}
