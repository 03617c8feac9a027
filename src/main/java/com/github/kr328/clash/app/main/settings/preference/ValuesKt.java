package com.github.kr328.clash.app.main.settings.preference;

import androidx.compose.foundation.layout.PaddingValuesImpl;

public abstract class ValuesKt {
    private static final PaddingValuesImpl PreferencePadding;

    public static final PaddingValuesImpl getPreferencePadding() {
        return PreferencePadding;
    }

    static {
        float horizontal = 15;
        float vertical = 5;
        // Argument order is start, top, end, bottom: 15 on each side, 5 above and below.
        PreferencePadding = new PaddingValuesImpl(horizontal, vertical, horizontal, vertical, 0);
    }

}
