/*
 * Provides composable slot lambdas for a text-field preference: an empty slot and three label
 * slots that show localized ok, cancel and value text. Each label gets the translation object from
 * getT and caches its string with remember keyed on that object, so the lookup runs again only
 * when the object changes.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.getT

@Suppress("ClassName")
object TextFieldSlots {
    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val lambda_1: @Composable () -> Unit = {
    }

    /**
     * The RowScope receiver lets this label be passed where row content is expected, as for button
     * content.
     */
    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val okLabel: @Composable RowScope.() -> Unit = {
        val t = getT()
        val text = remember(t) { t.settings_preference_ok() }
        Text(
            text = text,
        )
    }

    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val cancelLabel: @Composable RowScope.() -> Unit = {
        val t = getT()
        val cancel = remember(t) { t.settings_preference_cancel() }
        Text(cancel)
    }

    /**
     * Has no RowScope receiver, unlike the ok and cancel labels, so it fits a plain composable
     * slot.
     */
    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val valueLabel: @Composable () -> Unit = {
        val t = getT()
        val value = remember(t) { t.settings_preference_value() }
        Text(value)
    }
}
