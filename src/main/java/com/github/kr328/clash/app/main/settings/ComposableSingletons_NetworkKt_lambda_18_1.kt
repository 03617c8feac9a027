package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.BasicUniqueListEditor
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

internal object ComposableSingletons_NetworkKt_lambda_18_1 : @Composable (UniqueListScope) -> Unit {
    @Composable
    override fun invoke(scope: UniqueListScope) {
        // Same editor setup as lambda_2_1, but with lambda_17 and NotBlankValidator instead of
        // NameServerValidator; the last argument leaves entries unchanged.
        scope.BasicUniqueListEditor(
            { ComposableSingletons_NetworkKt_lambda_17_1() },
            NotBlankValidator,
            ComposableSingletons_NetworkKt_lambda_18_1_1
        )
    }
}
