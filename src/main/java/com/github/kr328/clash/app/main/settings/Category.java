/*
 * Seven settings categories; available lists every one, None included, in declaration order.
 */
package com.github.kr328.clash.app.main.settings;

import java.util.List;

import kotlin.collections.ArraysKt;

public enum Category {
    None,
    Launching,
    App,
    Inbounds,
    Profiles,
    Network,
    Help;

    static
    {
        available = ArraysKt.toList(values());
    }

    static final List available;

}
