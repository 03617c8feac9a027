package com.github.kr328.clash.app

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun MainContent() = mainContentBox()

/**
 * BoxWithConstraints supplies the constraints and maxWidth that mainPageForWidth uses to choose a
 * layout.
 */
internal val mainContentBox: @Composable() (() -> Unit) =
    {
        BoxWithConstraints(Modifier.fillMaxSize()) { mainPageForWidth() }
    }
