/*
 * Draws the outlined Done icon, with a localized "done" content description from the settings
 * preference strings, for the editor's confirm button.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nComposable

@Composable
fun HttpSocks5UserDoneIcon() {
    Icon(imageVector = Icons.Outlined.Done, contentDescription = I18nComposable.Settings.Preference(T).done())
}
