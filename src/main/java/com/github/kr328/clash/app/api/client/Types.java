package com.github.kr328.clash.app.api.client;

import okhttp3.MediaType;

public abstract class Types {
    public static final MediaType getJson() {
        return Json;
    }

    /**
     * Parsed once and shared. MediaType.get throws on a malformed string.
     */
    private static final MediaType Json = MediaType.Companion.get("application/json");
}
