/*
 * Keeps fixed composable lambdas in @JvmField properties of an object, so each is one shared
 * instance exposed as a static field rather than a new lambda built at each call site.
 */
package com.github.kr328.clash.app.main.profiles

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nComposable

// Shared composable lambdas of the profiles list: the "new profile" button content and the measurer.
object ListLambdas {
    /**
     * The RowScope receiver means this only fits a Row-scoped content slot; the localized
     * new_profile text serves as both the icon's content description and the visible label, with 4
     * dp between them.
     */
    @JvmField
    val newProfileButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.Add, I18nComposable.Profiles(T).new_profile())
        Spacer(Modifier.width(4.dp))
        Text(I18nComposable.Profiles(T).new_profile())
    }

    /**
     * Calls ProfileMeasurer() with no arguments, giving slots that take a composable a single
     * stable reference.
     */
    @JvmField
    val profileMeasurer: @Composable () -> Unit = {
        ProfileMeasurer()
    }
}
