/*
 * Supplies composable slot lambdas for a unique-list preference: a done icon, ok and cancel button
 * labels, a delete icon tinted with the theme's error color, and a new-item label that pairs an
 * add icon with text. Most slots get the translation object from getT and remember the looked-up
 * string keyed on that object, so the lookup runs again only when the object changes.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.getT
import com.github.kr328.clash.i18n.I18nComposable

object UniqueListSlots {
    /**
     * Unlike the other slots, this one builds the done description through I18nComposable without
     * remember, so the lookup runs again on every recomposition.
     */
    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.Done,
            I18nComposable.Settings.Preference(getT()).done(),
        )
    }

    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val okLabel: @Composable RowScope.() -> Unit = {
        val t = getT()
        val ok = remember(t) { t.settings_preference_ok() }

        Text(ok)
    }

    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val cancelLabel: @Composable RowScope.() -> Unit = {
        val t = getT()
        val cancel = remember(t) { t.settings_preference_cancel() }

        Text(cancel)
    }

    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val lambda_4: @Composable () -> Unit = {
        val t = getT()
        val delete = remember(t) { t.settings_preference_delete() }
        Icon(Icons.Outlined.Delete, delete, tint = MaterialTheme.colorScheme.error)
    }

    /**
     * Calls getT twice and remembers the new-item string under each result. One copy is the add
     * icon's content description and the other is the visible text beside it in the row.
     */
    @Suppress("LocalVariableName", "ObjectPropertyName", "ktlint:standard:property-naming")
    @JvmField
    val newItemLabel: @Composable RowScope.() -> Unit = {
        val t = getT()
        val newItem = remember(t) { t.settings_preference_new_item() }
        Icon(Icons.Outlined.Add, newItem)
        val textT = getT()
        val newItemText = remember(textT) { textT.settings_preference_new_item() }
        Text(newItemText)
    }
}
