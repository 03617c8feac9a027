package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.BasicUniqueListEditor
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

/**
 * Connects the shared unique-list editor to this list, with NetworkLambda24 as edit state and
 * NotBlankValidator checking entries.
 */
internal object NetworkLambda25 :
    @Composable (UniqueListScope) -> Unit {
    @Composable
    override fun invoke(
        editor: UniqueListScope
    ) {
        BasicUniqueListEditor(
            listState = editor,
            editState = NetworkLambda24,
            validator = NotBlankValidator,
            editUi = NetworkLambda25Item,
        )
    }
}
