package com.github.kr328.clash.app.util;

import java.util.Base64;

public abstract class Base64Kt {
    /**
     * Uses the standard alphabet with padding and no line breaks; an empty array gives an empty
     * string.
     */
    public static final String encodeBase64String(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
