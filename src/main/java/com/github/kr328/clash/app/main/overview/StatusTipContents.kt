package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

internal object StatusTipContents {

    /**
     * The message may be null; StatusTipText shows null as empty text.
     */
    internal var tipWarning: @Composable (String?) -> Unit = { tip -> StatusTipWarning(tip) }
}
