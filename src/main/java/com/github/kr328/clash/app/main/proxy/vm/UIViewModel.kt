/*
 * Drives the proxy screen on top of a DataViewModel: it reloads that data on creation, exposes its
 * groups, keeps a persisted set of visible group names, and launches URL tests and selector
 * changes as coroutines. The shared urlTesting set records which providers or single proxies are
 * under test. holdUrlTesting claims a key before a test is launched, and the returned callback
 * frees it in finally, so a repeated request is skipped while one is running. After a successful
 * test the owning provider's data is reloaded; failures are only logged.
 */
package com.github.kr328.clash.app.main.proxy.vm

import com.github.kr328.clash.app.api.Proxies
import com.github.kr328.clash.app.pref.get
import com.github.kr328.clash.app.util.MutableStateSet
import com.github.kr328.clash.app.util.toMutableStateSet
import com.github.kr328.clash.app.vm.BaseViewModel
import com.github.kr328.clash.app.vm.ViewModelContext
import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.launch

class UIViewModel(context: ViewModelContext, val data: DataViewModel) : BaseViewModel(context) {
    init {
        data.reload()
    }

    /**
     * Starts from the stored set of names; each change in setVisible writes a copy of it back to
     * the store.
     */
    private val visibleGroups: MutableStateSet<String> =
        propVisibleGroups.get(store).toMutableStateSet()
    internal val urlTesting = MutableStateSet<UrlTestKey>()

    // Returns a callback that releases the key, or null if a test covering the key is already running.
    private fun holdUrlTesting(key: UrlTestKey): (() -> Unit)? {
        return when (key) {
            is UrlTestKey.Provider -> {
                if (!urlTesting.add(key))
                    null
                else {
                    { urlTesting.remove(key) }
                }
            }
            is UrlTestKey.Proxy -> {
                val p = UrlTestKey.Provider(key.providerName)
                // A running whole-provider test already covers this proxy, so for example
                // Provider("a") blocks Proxy("a", "x").
                if (urlTesting.contains(p))
                    null
                else if (!urlTesting.add(key))
                    null
                else {
                    { urlTesting.remove(key) }
                }
            }
        }
    }

    val groups: List<DataViewModel.Group> get() {
        return data.groups
    }

    fun isVisible(group: DataViewModel.Group): Boolean {
        return visibleGroups.contains(group.name)
    }

    fun setVisible(group: DataViewModel.Group, visible: Boolean) {
        if (visible)
            visibleGroups.add(group.name)
        else
            visibleGroups.remove(group.name)
        propVisibleGroups.put(store, visibleGroups.toSet())
    }

    fun isUrlTesting(proxy: DataViewModel.Proxy): Boolean {
        // True while either the proxy's whole provider or this single proxy is under test.
        return urlTesting.contains(UrlTestKey.Provider(proxy.provider.name))
                || urlTesting.contains(UrlTestKey.Proxy(proxy.provider.name, proxy.name))
    }

    fun urlTest(group: DataViewModel.Group) {
        for (p in group.providers) {
            val key = UrlTestKey.Provider(p.name)
            // Providers already under test are skipped; each of the others gets its own coroutine.
            val release = holdUrlTesting(key) ?: continue

            launch {
                try {
                    api.proxyProviders.test(key.name)

                    data.reload(key.name)
                } catch (e: Exception) {
                    Logger.warn("Proxy", "UrlTest failed", e) {
                        value(group.name, "group")
                    }
                } finally {
                    // Runs on both success and failure, so the key is freed and the test can be
                    // started again.
                    release()
                }
            }
        }
    }

    fun urlTest(proxy: DataViewModel.Proxy) {
        val key = UrlTestKey.Proxy(proxy.provider.name, proxy.name)
        val release = holdUrlTesting(key) ?: return

        launch {
            try {
                api.proxyProviders.test(key.providerName, key.name)
                data.reload(key.providerName)
            } catch (e: Exception) {
                Logger.warn("Proxy", "UrlTest failed", e) {
                    value(proxy.provider.name, "provider")
                    value(proxy.name, "proxy")
                }
            } finally {
                release()
            }
        }
    }

    fun select(group: DataViewModel.Group, proxy: DataViewModel.Proxy) {
        // Only selector groups accept a manual choice; for any other type the call does nothing.
        if (group.type != Proxies.Type.Selector)
            return

        launch {
            try {
                api.proxies.put(group.name, proxy.name)
                // Set only after the request succeeds, so a failed put leaves the shown choice
                // unchanged.
                group.now = proxy.name
            } catch (e: Exception) {
                Logger.warn("Proxy", "Select failed", e) {
                    value(group.name, "group")
                    value(proxy.name, "proxy")
                }
            }
        }
    }
}
