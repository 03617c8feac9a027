/*
 * Holds the profile options popup title as one shared composable lambda exposed as a static field.
 */
package com.github.kr328.clash.app.main.profiles

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember

import com.github.kr328.clash.app.text.T

// Shared composable lambda for the profile options popup title.
object OptionsPopupContents {
    /**
     * T is read once so the same value keys remember; the title string is rebuilt only when T
     * changes.
     */
    @JvmField
    val title: @Composable () -> Unit = {
        val t = T
        Text(remember(t) { t.profiles_options_title() })
    }
}
