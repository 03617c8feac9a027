/*
 * Exposes the overview page body as a composable lambda that renders OverviewBody.
 */
package com.github.kr328.clash.app.main

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.overview.OverviewBody

internal object OverviewPageContent {
    val content: @Composable () -> Unit = {
        OverviewBody()
    }
}
