package com.github.kr328.clash.app.util

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.github.kr328.clash.app.text.LocalI18n
import com.github.kr328.clash.i18n.I18nImpl
import java.text.NumberFormat

enum class UnitType(val minBytes: ULong) {
    TiB(1uL shl 40), GiB(1uL shl 30), MiB(1uL shl 20), KiB(1uL shl 10), Bytes(0uL);

    companion object {
        // Returns the first unit whose minimum byte count does not exceed the size.
        fun pick(size: ULong): UnitType {
            // The first match wins, so the order of units decides the result. Sizes compare unsigned,
            // and no match throws NoSuchElementException.
            return entries.first { size >= it.minBytes }
        }
    }
}

/**
 * Shared by both formatters, with at most two fraction digits and no grouping, so 12345.678
 * prints as "12345.68". The locale is the default one when the class loads.
 */
private val decimalFormatter: NumberFormat = NumberFormat.getInstance().apply {
    maximumFractionDigits = 2
    isGroupingUsed = false
}

private fun UnitType.text(i18n: I18nImpl, perSecond: Boolean): String {
    // Matched by ordinal, so reordering the UnitType constants changes which label each
    // unit gets.
    return when (this) {
        UnitType.TiB -> if (perSecond) i18n.unit_tib_ps() else i18n.unit_tib()
        UnitType.GiB -> if (perSecond) i18n.unit_gib_ps() else i18n.unit_gib()
        UnitType.MiB -> if (perSecond) i18n.unit_mib_ps() else i18n.unit_mib()
        UnitType.KiB -> if (perSecond) i18n.unit_kib_ps() else i18n.unit_kib()
        UnitType.Bytes -> if (perSecond) i18n.unit_bytes_ps() else i18n.unit_bytes()
    }
}

private fun UnitType.divide(size: ULong): Number {
    // Bytes are shown as a whole count without division; the int cast keeps only the low
    // 32 bits of the size.
    // The unsigned conversion keeps sizes above Long.MAX_VALUE positive.
    return if (this == UnitType.Bytes) size.toInt() else size.toDouble() / minBytes.toDouble()
}

/**
 * Formats an unsigned byte count as a number followed by a localized unit label in a smaller
 * font. The result is remembered and rebuilt when the size, text style or i18n instance
 * changes.
 */
@Composable
fun ULong.formatSize(perSecond: Boolean): AnnotatedString {
    val i18n = LocalI18n.current.impl
    val style = LocalTextStyle.current

    return remember(this, style, i18n) {
        val unit = UnitType.pick(this)

        buildAnnotatedString {
            append(decimalFormatter.format(unit.divide(this@formatSize)))
            append(" ")
            // The unit text is drawn at three quarters of the current font size.
            // pop sits in finally so a failing append cannot leave the style pushed.
            withStyle(SpanStyle(fontSize = style.fontSize / 4 * 3)) {
                append(unit.text(i18n, perSecond))
            }
        }
    }
}

/**
 * Formats two unsigned sizes as "a/b" plus one shared unit label, taking the larger unit of
 * the two so both numbers read on the same scale.
 */
@Composable
fun formatSizeDivided(size: ULong, other: ULong): AnnotatedString {
    val i18n = LocalI18n.current.impl
    val style = LocalTextStyle.current

    return remember(size, other, style, i18n) {
        // On a tie the unit of other is used; with size in MiB and other in GiB, both are
        // divided by GiB's minimum.
        val unit = if (UnitType.pick(size).minBytes > UnitType.pick(other).minBytes) UnitType.pick(size) else UnitType.pick(other)

        buildAnnotatedString {
            // In Bytes both values become ints and are not scaled.
            append(decimalFormatter.format(unit.divide(size)))
            append("/")
            append(decimalFormatter.format(unit.divide(other)))
            append(" ")
            // Same three-quarter sizing as in formatSize; keep the two in step.
            withStyle(SpanStyle(fontSize = style.fontSize / 4 * 3)) {
                append(unit.text(i18n, false))
            }
        }
    }
}
