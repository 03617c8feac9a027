package com.github.kr328.clash.app

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun MainContent() = appLambda2()

/**
 * BoxWithConstraints supplies the constraints and maxWidth that appLambda1 uses to choose a
 * layout.
 */
internal val appLambda2: @Composable() (() -> Unit) =
    {
        BoxWithConstraints(Modifier.fillMaxSize()) { appLambda1() }
    }
