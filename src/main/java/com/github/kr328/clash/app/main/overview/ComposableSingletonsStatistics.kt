package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Unlike the other singleton holders here, this object and its lambdas are public.
 */
object ComposableSingletonsStatistics {

    var lambda1: @Composable RowScope.() -> Unit = { StatisticsLambda1(this) }

    var lambda2: @Composable RowScope.() -> Unit = { StatisticsLambda2(this) }
}
