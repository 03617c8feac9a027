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
        editor.BasicUniqueListEditor(
            label = { ComposableSingletons_NetworkKt_lambda_24_1() },
            validator = NotBlankValidator,
            parser = ComposableSingletons_NetworkKt_lambda_25_1_1,
        )
    }
}
