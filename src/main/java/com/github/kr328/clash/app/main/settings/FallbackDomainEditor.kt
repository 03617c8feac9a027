package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.BasicUniqueListEditor
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

internal object FallbackDomainEditor : @Composable (UniqueListScope) -> Unit {
    @Composable
    override fun invoke(scope: UniqueListScope) {
        // Same editor setup as NameServerEditor, but with FallbackDomainLabel and NotBlankValidator instead of
        // NameServerValidator; the last argument leaves entries unchanged.
        scope.BasicUniqueListEditor(
            { FallbackDomainLabel() },
            NotBlankValidator,
            FallbackDomainParser
        )
    }
}
