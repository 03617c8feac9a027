package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.settings.preference.BasicUniqueListEditor
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope

internal object ComposableSingletons_NetworkKt_lambda_2_1 : @Composable kotlin.Function1<UniqueListScope, kotlin.Unit> {
    @Composable
    override fun invoke(scope: UniqueListScope) {
        // Entries are checked by NameServerValidator and passed through the identity conversion,
        // so accepted text is kept unchanged.
        BasicUniqueListEditor(
            scope,
            ComposableSingletons_NetworkKt.lambda_1,
            NameServerValidator,
            ComposableSingletons_NetworkKt_lambda_2_1_1
        )
    }
}
