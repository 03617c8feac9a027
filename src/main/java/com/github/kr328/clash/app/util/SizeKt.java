package com.github.kr328.clash.app.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedString$Builder;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;

import com.github.kr328.clash.app.text.TextKt;
import com.github.kr328.clash.i18n.I18n;
import com.github.kr328.clash.i18n.I18nImpl;

import java.text.NumberFormat;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.ULong;
import kotlin.UnsignedKt;

public abstract class SizeKt {
    /**
     * Shared by both formatters, with at most two fraction digits and no grouping, so 12345.678
     * prints as "12345.68". The locale is the default one when the class loads.
     */
    private static final NumberFormat decimalFormatter;

    static {
        NumberFormat it = NumberFormat.getInstance();
        it.setMaximumFractionDigits(2);
        it.setGroupingUsed(false);
        decimalFormatter = it;
    }

    /**
     * Formats an unsigned byte count as a number followed by a localized unit label in a smaller
     * font. The result is remembered and rebuilt when the size, text style or i18n instance
     * changes.
     */
    public static final AnnotatedString formatSize_v3sQxsQ(long size, boolean perSecond, Composer composer) {
        String unitText;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Every group started below is ended before returning; an early return would leave the
        // composer unbalanced.
        composerImpl.startReplaceableGroup(1999314415);
        composerImpl.sourceInformation("C(formatSize)P(1:kotlin.ULong)");
        StaticProvidableCompositionLocal localI18n = TextKt.getLocalI18n();
        composerImpl.sourceInformationMarkerStart(2023513938, "CC:CompositionLocal.kt#9igjgp");
        Object consumedI18n = composerImpl.consume(localI18n);
        composerImpl.sourceInformationMarkerEnd();
        I18nImpl i18n = ((I18n) consumedI18n).unbox_impl();
        DynamicProvidableCompositionLocal localTextStyle = androidx.compose.material3.TextKt.getLocalTextStyle();
        composerImpl.sourceInformationMarkerStart(2023513938, "CC:CompositionLocal.kt#9igjgp");
        Object consumedStyle = composerImpl.consume(localTextStyle);
        composerImpl.sourceInformationMarkerEnd();
        TextStyle style = (TextStyle) consumedStyle;
        ULong boxedSize = ULong.box_impl(size);
        I18n boxedI18n = I18n.box_impl(i18n);
        composerImpl.startReplaceableGroup(1618982084);
        composerImpl.sourceInformation("CC(remember)P(1,2,3):Composables.kt#9igjgp");
        boolean invalid = composerImpl.changed(boxedSize) | composerImpl.changed(style) | composerImpl.changed(boxedI18n);
        Object it = composerImpl.nextSlot();
        if (invalid || it == Composer$Companion.getEmpty()) {
            AnnotatedString$Builder builder = new AnnotatedString$Builder(16);
            UnitType unit = UnitType$Companion.pick_VKZWuLQ(size);
            // Matched by ordinal, so reordering the UnitType constants changes which label each
            // unit gets.
            switch (unit.ordinal()) {
                case 0:
                    unitText = perSecond ? i18n.unit_tib_ps() : i18n.unit_tib();
                    break;
                case 1:
                    unitText = perSecond ? i18n.unit_gib_ps() : i18n.unit_gib();
                    break;
                case 2:
                    unitText = perSecond ? i18n.unit_mib_ps() : i18n.unit_mib();
                    break;
                case 3:
                    unitText = perSecond ? i18n.unit_kib_ps() : i18n.unit_kib();
                    break;
                case 4:
                    unitText = perSecond ? i18n.unit_bytes_ps() : i18n.unit_bytes();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            Number divided;
            // Bytes are shown as a whole count without division; the int cast keeps only the low
            // 32 bits of the size.
            if (unit == UnitType.Bytes) {
                divided = (int) size;
            } else {
                // The unsigned conversion keeps sizes above Long.MAX_VALUE positive.
                divided = UnsignedKt.ulongToDouble(size) / UnsignedKt.ulongToDouble(unit.getMinBytes_s_VKNKU());
            }
            builder.append(decimalFormatter.format(divided));
            builder.append(" ");
            // The unit text is drawn at three quarters of the current font size.
            long fontSize = style.getFontSize_XSAIIZE();
            // Throws when the font size carries no unit, as with an unspecified size in the style.
            TextUnitKt.checkArithmetic__R2X_6o(fontSize);
            // The mask keeps the unit type, so sp stays sp: 16sp becomes 4sp here and 12sp below.
            long quarterSize = TextUnitKt.pack(fontSize & 0xff00000000L, TextUnit.getValue_impl(fontSize) / 4);
            TextUnitKt.checkArithmetic__R2X_6o(quarterSize);
            long unitFontSize = TextUnitKt.pack(quarterSize & 0xff00000000L, TextUnit.getValue_impl(quarterSize) * 3);
            int styleIndex = builder.pushStyle(new SpanStyle(0L, unitFontSize, null, null, null, null, 0L, null, null, null, 0L, null, null, 16381));
            // pop sits in finally so a failing append cannot leave the style pushed.
            try {
                builder.append(unitText);
            } finally {
                builder.pop(styleIndex);
            }
            AnnotatedString formatted = builder.toAnnotatedString();
            composerImpl.updateValue(formatted);
            it = formatted;
        }
        composerImpl.endReplaceableGroup();
        AnnotatedString result = (AnnotatedString) it;
        composerImpl.endReplaceableGroup();
        return result;
    }

    /**
     * Formats two unsigned sizes as "a/b" plus one shared unit label, taking the larger unit of
     * the two so both numbers read on the same scale.
     */
    public static final AnnotatedString formatSizeDivided_x53JL5M(long size, long other, Composer composer) {
        String unitText;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(255355751);
        composerImpl.sourceInformation("C(formatSizeDivided)P(0:kotlin.ULong,1:kotlin.ULong)");
        StaticProvidableCompositionLocal localI18n = TextKt.getLocalI18n();
        composerImpl.sourceInformationMarkerStart(2023513938, "CC:CompositionLocal.kt#9igjgp");
        Object consumedI18n = composerImpl.consume(localI18n);
        composerImpl.sourceInformationMarkerEnd();
        I18nImpl i18n = ((I18n) consumedI18n).unbox_impl();
        DynamicProvidableCompositionLocal localTextStyle = androidx.compose.material3.TextKt.getLocalTextStyle();
        composerImpl.sourceInformationMarkerStart(2023513938, "CC:CompositionLocal.kt#9igjgp");
        Object consumedStyle = composerImpl.consume(localTextStyle);
        composerImpl.sourceInformationMarkerEnd();
        TextStyle style = (TextStyle) consumedStyle;
        Object[] keys = new Object[]{ULong.box_impl(size), ULong.box_impl(other), style, I18n.box_impl(i18n)};
        composerImpl.startReplaceableGroup(-568225417);
        composerImpl.sourceInformation("CC(remember)P(1):Composables.kt#9igjgp");
        boolean invalid = false;
        int index = 0;
        // Every key goes through changed(), with no short-circuit, so each stored key is updated.
        while (index < keys.length) {
            Object value = keys[index];
            index++;
            invalid |= composerImpl.changed(value);
        }
        Object it = composerImpl.nextSlot();
        if (invalid || it == Composer$Companion.getEmpty()) {
            // On a tie the unit of other is used; with size in MiB and other in GiB, both are
            // divided by GiB's minimum.
            UnitType unit = Long.compareUnsigned(UnitType$Companion.pick_VKZWuLQ(size).getMinBytes_s_VKNKU(), UnitType$Companion.pick_VKZWuLQ(other).getMinBytes_s_VKNKU()) > 0 ? UnitType$Companion.pick_VKZWuLQ(size) : UnitType$Companion.pick_VKZWuLQ(other);
            // In Bytes both values become ints and are not scaled.
            Pair sizes = unit == UnitType.Bytes ? new Pair(Integer.valueOf((int) size), Integer.valueOf((int) other)) : new Pair(Double.valueOf(UnsignedKt.ulongToDouble(size) / UnsignedKt.ulongToDouble(unit.getMinBytes_s_VKNKU())), Double.valueOf(UnsignedKt.ulongToDouble(other) / UnsignedKt.ulongToDouble(unit.getMinBytes_s_VKNKU())));
            Object dividedSize = sizes.component1();
            Object dividedOther = sizes.component2();
            switch (unit.ordinal()) {
                case 0:
                    unitText = i18n.unit_tib();
                    break;
                case 1:
                    unitText = i18n.unit_gib();
                    break;
                case 2:
                    unitText = i18n.unit_mib();
                    break;
                case 3:
                    unitText = i18n.unit_kib();
                    break;
                case 4:
                    unitText = i18n.unit_bytes();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            AnnotatedString$Builder builder = new AnnotatedString$Builder(16);
            builder.append(decimalFormatter.format(dividedSize));
            builder.append("/");
            builder.append(decimalFormatter.format(dividedOther));
            builder.append(" ");
            // The unit text is drawn at three quarters of the current font size.
            long fontSize = style.getFontSize_XSAIIZE();
            TextUnitKt.checkArithmetic__R2X_6o(fontSize);
            // Same three-quarter sizing as in formatSize; keep the two in step.
            long quarterSize = TextUnitKt.pack(fontSize & 0xff00000000L, TextUnit.getValue_impl(fontSize) / 4);
            TextUnitKt.checkArithmetic__R2X_6o(quarterSize);
            long unitFontSize = TextUnitKt.pack(quarterSize & 0xff00000000L, TextUnit.getValue_impl(quarterSize) * 3);
            int styleIndex = builder.pushStyle(new SpanStyle(0L, unitFontSize, null, null, null, null, 0L, null, null, null, 0L, null, null, 16381));
            try {
                builder.append(unitText);
            } finally {
                builder.pop(styleIndex);
            }
            AnnotatedString formatted = builder.toAnnotatedString();
            composerImpl.updateValue(formatted);
            it = formatted;
        }
        composerImpl.endReplaceableGroup();
        AnnotatedString result = (AnnotatedString) it;
        composerImpl.endReplaceableGroup();
        return result;
    }
}
