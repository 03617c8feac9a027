package com.github.kr328.clash.app.main.proxy.vm;

import com.github.kr328.clash.app.pref.Property$IntProperty;
import com.github.kr328.clash.app.pref.Property$StringSetProperty;

public abstract class PropertiesKt {
    public static final Property$StringSetProperty getPropVisibleGroups() {
        return PropVisibleGroups;
    }

    public static final Property$IntProperty getPropProxyOffset() {
        return PropProxyOffset;
    }

    /**
     * Shared instances, created once at class load.
     */
    private static final Property$StringSetProperty PropVisibleGroups = new Property$StringSetProperty();
    private static final Property$IntProperty PropProxyOffset = new Property$IntProperty();
}
