/*
 * Edits a unique list of fallback CIDR strings, labelled by FallbackIpCidrLabel and checked by
 * SubnetValidator.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.BasicUniqueListEditor
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

internal object FallbackIpCidrEditor {
    @Composable
    operator fun invoke(scope: UniqueListScope) {
        // The identity parser keeps each accepted entry as the typed string.
        scope.BasicUniqueListEditor(
            label = { FallbackIpCidrLabel() },
            validator = SubnetValidator,
            parser = { it },
        )
    }
}
