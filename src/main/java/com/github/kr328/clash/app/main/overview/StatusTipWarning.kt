package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.github.kr328.clash.app.component.Warning

internal object StatusTipWarning {

    @Composable
    operator fun invoke(s: String?) {
        // The warning fills the full width, and its message is wrapped in StatusTipText.
        Warning(
            modifier = Modifier.fillMaxWidth(),
            message = { StatusTipText(s)() }
        )
    }
}
