/*
 * Padding of 15 dp left and right and 5 dp top and bottom.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

val preferencePadding = PaddingValues(15.dp, 5.dp, 15.dp, 5.dp)
