/*
 * Editor for the VPN excludes list, built by calling BasicUniqueListEditor on the given
 * UniqueListScope with the excludes-domain label, NotBlankValidator and asItemText, which passes
 * item text through unchanged.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.BasicUniqueListEditor
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

internal val vpnExcludesEditor: @Composable (UniqueListScope) -> Unit = {
    it.BasicUniqueListEditor(
        label = excludesDomainLabel,
        validator = NotBlankValidator,
        parser = asItemText,
    )
}
