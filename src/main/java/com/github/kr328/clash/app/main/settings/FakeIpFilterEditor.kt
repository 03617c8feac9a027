package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.BasicUniqueListEditor
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

/**
 * Connects the shared unique-list editor to this list, with FakeIpFilterLabel as the field label and
 * NotBlankValidator checking entries.
 */
internal object FakeIpFilterEditor :
    @Composable (UniqueListScope) -> Unit {
    @Composable
    override fun invoke(
        editor: UniqueListScope
    ) {
        editor.BasicUniqueListEditor(
            label = { FakeIpFilterLabel() },
            validator = NotBlankValidator,
            parser = FakeIpFilterParser,
        )
    }
}
