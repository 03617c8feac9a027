package com.github.kr328.clash.app.util;

public final class LifecycleOwner$Companion implements LifecycleOwner {
    /**
     * The only instance; the private constructor prevents any other.
     */
    static final LifecycleOwner$Companion $$INSTANCE = new LifecycleOwner$Companion();

    private LifecycleOwner$Companion() {
    }
}
