/*
 * Builds view-model providers and groups from the API for a mode; Direct returns both empty
 * without calling the API. Providers are loaded first, and toProxy links each proxy back to its
 * Provider. Groups then point at those same Provider instances by name, dropping names with no
 * loaded provider. reloadProvider replaces one provider's proxies in place, so groups holding it
 * see the new list.
 */
package com.github.kr328.clash.app.main.proxy.vm

import com.github.kr328.clash.app.api.API
import com.github.kr328.clash.app.api.General

suspend fun loadGroups(
    api: API,
    mode: General.Config.Mode
): Pair<Map<String, DataViewModel.Provider>, List<DataViewModel.Group>> {
    if (mode == General.Config.Mode.Direct) return emptyMap<String, DataViewModel.Provider>() to emptyList()

    val rawProviders = api.proxyProviders.getAll()
    val providers = mutableMapOf<String, DataViewModel.Provider>()

    rawProviders.forEach { (name, provider) ->
        val arrow = DataViewModel.Provider(provider.name)

        arrow.proxies = provider.proxies.map { ele -> toProxy(ele, arrow) }

        providers[name] = arrow
    }

    val groups = mutableListOf<DataViewModel.Group>()
    val rawGlobal = api.proxies.get()

    if (mode == General.Config.Mode.Global) {
        // The top-level entry becomes a group only in Global mode, and it goes first.
        val global = DataViewModel.Group(rawGlobal.name, rawGlobal.type, rawGlobal.providers?.mapNotNull { providers[it] } ?: emptyList())

        global.now = rawGlobal.now

        groups.add(global)
    }

    // Only entries whose type is a group become Groups, appended in API order in every mode but
    // Direct.
    rawGlobal
        .proxies
        .filter { it.type.group }
        .map { raw ->
            val group = DataViewModel.Group(raw.name, raw.type, raw.providers?.mapNotNull { providers[it] } ?: emptyList())

            group.now = raw.now

            group
        }.also(groups::addAll)


    return providers to groups
}

suspend fun reloadProvider(api: API, provider: DataViewModel.Provider) {
    val rawProvider = api.proxyProviders[provider.name]

    provider.proxies = rawProvider.proxies.map { raw -> toProxy(raw, provider) }
}
