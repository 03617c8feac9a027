package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.BasicUniqueListEditor
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

@Suppress("ClassName")
internal object SystemProxyExcludeEditor : @Composable (UniqueListScope) -> Unit {
    @Composable
    override fun invoke(scope: UniqueListScope) {
        // Each entry is labelled by SystemProxyExcludeLabel, checked by
        // NotBlankValidator, and passed through an identity transform, so text is unchanged.
        scope.BasicUniqueListEditor(
            label = { SystemProxyExcludeLabel() },
            validator = NotBlankValidator,
            parser = SystemProxyExcludeParser,
        )
    }
}
