/*
 * Holds the row-scoped label composables for the two statistics actions, and because both are var
 * they can be replaced.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object StatisticsButtonLabels {

    var manageProviders: @Composable RowScope.() -> Unit = { ManageProvidersLabel(this) }

    var clearStatistics: @Composable RowScope.() -> Unit = { ClearStatisticsLabel(this) }
}
