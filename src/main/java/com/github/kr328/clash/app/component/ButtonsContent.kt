/*
 * Defines an empty composable lambda that renders nothing when invoked.
 */
package com.github.kr328.clash.app.component

import androidx.compose.runtime.Composable

val buttonsContent: @Composable () -> Unit = {  }
