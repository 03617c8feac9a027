package com.github.kr328.clash.app.main.proxy.vm;

import com.github.kr328.clash.app.api.Proxies$Proxy;
import com.github.kr328.clash.app.api.Proxies$Proxy$Delay;

import kotlin.collections.CollectionsKt;

public abstract class ConvertKt {
    public static final DataViewModel$Proxy toProxy(Proxies$Proxy proxy, DataViewModel$Provider provider) {
        // Only the newest history entry counts. An empty history gives no delay.
        Proxies$Proxy$Delay last = (Proxies$Proxy$Delay) CollectionsKt.lastOrNull(proxy.getHistory());
        // The values are compared unsigned below, so "<= 0" holds only for exactly zero.
        DataViewModel$Proxy$Delay converted = last == null ? null : new DataViewModel$Proxy$Delay(last.getDelay_pVg5ArA(), last.getMeanDelay_pVg5ArA(), 0);
        // A delay whose max and mean are both zero counts as no delay.
        DataViewModel$Proxy$Delay local = converted == null || Integer.compareUnsigned(converted.getMax_pVg5ArA(), 0) <= 0 && Integer.compareUnsigned(converted.getMean_pVg5ArA(), 0) <= 0 ? null : converted;

        // The provider is attached unchanged.
        return new DataViewModel$Proxy(proxy.getName(), proxy.getType(), local, provider);
    }
}
