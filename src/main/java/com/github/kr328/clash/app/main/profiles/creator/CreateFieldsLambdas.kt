/*
 * Holds a composable that shows the localized profile-link label, caching the string lookup until
 * the text source t changes.
 */
package com.github.kr328.clash.app.main.profiles.creator

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object CreateFieldsLambdas {
    @JvmField
    val linkLabel: @Composable () -> Unit = {
        val t = com.github.kr328.clash.app.text.t
        val string = remember(t) { t.profiles_create_profile_link() }
        Text(string)
    }
}
