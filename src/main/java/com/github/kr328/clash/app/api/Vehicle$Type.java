package com.github.kr328.clash.app.api;

/**
 * Reordering these constants changes their ordinal values. Renaming them changes name().
 */
public enum Vehicle$Type {
    HTTP,
    File,
    Compatible
}
