/*
 * Sets up a BasicUniqueListEditor on the given UniqueListScope, using NameServerLabel as its
 * label, along with NameServerValidator and NameServerParser.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.BasicUniqueListEditor
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

internal object NameServerEditor : @Composable (UniqueListScope) -> Unit {
    @Composable
    override fun invoke(scope: UniqueListScope) {
        // NameServerParser returns each entry unchanged.
        scope.BasicUniqueListEditor(
            { NameServerLabel() },
            NameServerValidator,
            NameServerParser
        )
    }
}
