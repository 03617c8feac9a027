package com.github.kr328.clash.app.main.proxy.vm

import com.github.kr328.clash.app.api.Proxies

fun toProxy(proxy: Proxies.Proxy, provider: DataViewModel.Provider): DataViewModel.Proxy {
    // Only the newest history entry counts. An empty history gives no delay.
    val last = proxy.history.lastOrNull()
    // The values are compared unsigned below, so "<= 0" holds only for exactly zero.
    val converted = if (last == null) null else DataViewModel.Proxy.Delay(last.delay, last.meanDelay)
    // A delay whose max and mean are both zero counts as no delay.
    val local = if (converted == null || converted.max <= 0u && converted.mean <= 0u) null else converted

    // The provider is attached unchanged.
    return DataViewModel.Proxy(proxy.name, proxy.type, local, provider)
}
