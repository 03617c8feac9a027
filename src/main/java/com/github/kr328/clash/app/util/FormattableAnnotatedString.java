/*
 * Lets an AnnotatedString be passed to a java.util.Formatter, for example through %s; flags, width
 * and precision are not applied.
 */
package com.github.kr328.clash.app.util;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedString.Builder;

import java.util.Formattable;
import java.util.Formatter;

final class FormattableAnnotatedString implements Formattable {
    private final AnnotatedString string;

    public FormattableAnnotatedString(AnnotatedString string) {
        this.string = string;
    }

    @Override
    public final void formatTo(Formatter formatter, int flags, int width, int precision) {
        try {
            formatter.flush();
            Appendable appendable = formatter.out();
            // An AnnotatedString.Builder destination keeps the string's annotations; any other
            // Appendable receives only the plain text.
            if (appendable instanceof AnnotatedString.Builder) {
                ((AnnotatedString.Builder) appendable).append(this.string);
            } else {
                appendable.append(this.string.toString());
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException from append, leaves this method
            // unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows the original throwable unchanged, including checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
