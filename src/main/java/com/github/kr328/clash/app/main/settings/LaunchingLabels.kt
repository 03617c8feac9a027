/*
 * Holds composable label lambdas for the launching settings, each showing one string from T.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

/**
 * Unlike the others, reads the string on every recomposition instead of remembering it.
 */
internal val lambda_1: @Composable () -> Unit = { Text(T.settings_launching_name()) }

internal val lambda_2: @Composable () -> Unit = {
    val text = remember(T) { T.settings_launching_runas_name() }

    Text(text)
}

internal val lambda_3: @Composable () -> Unit = {
    val text = remember(T) { T.settings_launching_shizuku_name() }

    Text(text)
}

/**
 * Needs a RowScope receiver, such as a button's content, and is visible only in this file.
 */
private val lambda_4: @Composable RowScope.() -> Unit = {
    val text = remember(T) { T.settings_launching_shizuku_managing_request() }

    Text(text)
}
