package com.github.kr328.clash.app.util;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedString$Builder;

import com.github.kr328.clash.i18n.Formatter;

import java.util.Arrays;
import java.util.Locale;

import kotlin.io.CloseableKt;

final class StringsKt$AnnotatedStringFormatter$1 implements Formatter {
    public static final StringsKt$AnnotatedStringFormatter$1 INSTANCE = new StringsKt$AnnotatedStringFormatter$1();

    @Override
    public final Object format(Locale locale, String format, Object[] arguments) {
        int length = arguments.length;
        Object[] transformed = new Object[length];
        for (int index = 0; index < length; index++) {
            Object item = arguments[index];
            // AnnotatedString arguments are wrapped so their spans reach the builder instead of
            // being flattened by toString().
            if (item instanceof AnnotatedString) {
                item = new FormattableAnnotatedString((AnnotatedString) item);
            }
            transformed[index] = item;
        }
        AnnotatedString$Builder builder = new AnnotatedString$Builder(16);
        java.util.Formatter formatter = new java.util.Formatter(builder);
        Throwable failure = null;
        try {
            try {
                formatter.format(locale, format, Arrays.copyOf(transformed, length)).flush();
                return ((AnnotatedString$Builder) formatter.out()).toAnnotatedString();
            } catch (Throwable th) {
                failure = th;
                throw th;
            }
        } finally {
            // Closes the formatter whether or not formatting failed; a failure while closing is
            // attached to the original error rather than replacing it.
            CloseableKt.closeFinally(formatter, failure);
        }
    }
}
