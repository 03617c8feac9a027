package com.github.kr328.clash.app.api;

import kotlinx.serialization.KSerializer;

/**
 * Exposes the single shared serializer instance for Transmit$Bytes.
 */
public final class Transmit$Bytes$Companion {
    private Transmit$Bytes$Companion() {
    }

    public Transmit$Bytes$Companion(int marker) {
        this();
    }

    public final KSerializer serializer() {
        return Transmit$Bytes$$serializer.INSTANCE;
    }
}
