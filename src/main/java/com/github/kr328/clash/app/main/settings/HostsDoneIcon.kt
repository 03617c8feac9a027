/*
 * Draws the outlined Done icon, with an accessibility description taken from Preference(T).done().
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nComposable.Settings.Preference

internal object HostsDoneIcon :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Unlike the labels, this description is not wrapped in remember, so done() runs on every
        // recomposition.
        Icon(
            imageVector = Icons.Outlined.Done,
            contentDescription = Preference(T).done(),
        )
    }
}
