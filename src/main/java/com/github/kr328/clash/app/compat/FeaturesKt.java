package com.github.kr328.clash.app.compat;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

public abstract class FeaturesKt {
    public static final boolean isAutoRedirSupported() {
        return isAutoRedirSupported;
    }

    /**
     * Evaluated once at class load. NOFOLLOW_LINKS tests the link itself, not its target.
     */
    private static final boolean isAutoRedirSupported = Files.exists(Path.of("/proc/self/ns/net"), LinkOption.NOFOLLOW_LINKS);
}
