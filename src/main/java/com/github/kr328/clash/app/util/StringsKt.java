package com.github.kr328.clash.app.util;

import com.github.kr328.clash.i18n.Formatter;

public abstract class StringsKt {
    /**
     * Returns one shared stateless formatter whose results are AnnotatedStrings that keep argument
     * spans.
     */
    public static final Formatter getAnnotatedStringFormatter() {
        return StringsKt$AnnotatedStringFormatter$1.INSTANCE;
    }
}
