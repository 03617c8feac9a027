/*
 * Builds the scrollable overview screen from section composables that all share one view model,
 * choosing their arrangement from the current AppLayout: one stacked column on small and medium
 * layouts, or two side-by-side columns on large ones.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.vm.createViewModel
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.acquireDrawingUnderInsets
import com.github.kr328.clash.app.window.layout.AppLayout
import com.github.kr328.clash.app.window.layout.LocalAppLayout

@Composable
fun OverviewBody() {
    // createViewModel receives the ViewModel constructor reference, and the delegate yields the
    // model that every section below reads.
    val model by createViewModel(::ViewModel)
    val scroll = rememberScrollState()

    // acquireDrawingUnderInsets is called during composition only while the content is scrolled
    // away from its top, that is, while the scroll offset is above zero.
    if (scroll.value > 0) acquireDrawingUnderInsets()


    // Padding is applied after verticalScroll, so the inset padding sits inside the scrolled
    // content and moves with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .padding(LayoutInsets.current.asPaddingValues()),
        verticalArrangement = Arrangement.Top
    ) {
        val layout = LocalAppLayout.current

        when (layout) {
            // Narrow layouts stack all six sections in a single column, with 10 dp between
            // neighbours.
            AppLayout.Small, AppLayout.Medium -> {
                AppBanner()

                Spacer(modifier = Modifier.height(10.dp))

                RunningStatus(model)

                Spacer(modifier = Modifier.height(10.dp))

                Traffics(model)

                Spacer(modifier = Modifier.height(10.dp))

                General(model)

                Spacer(modifier = Modifier.height(10.dp))

                Listeners(model)

                Spacer(modifier = Modifier.height(10.dp))

                Statistics(model)
            }
            // The left column holds the banner, status, traffic and statistics sections; the right
            // holds general and listeners. Both columns take weight 1F, so each gets half of the
            // width that remains after the 15 dp gap.
            AppLayout.Large -> {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Column(modifier = Modifier.weight(1F), verticalArrangement = Arrangement.Top) {
                        AppBanner()

                        Spacer(modifier = Modifier.height(10.dp))

                        RunningStatus(model)

                        Spacer(modifier = Modifier.height(10.dp))

                        Traffics(model)

                        Spacer(modifier = Modifier.height(10.dp))

                        Statistics(model)
                    }

                    Spacer(modifier = Modifier.width(15.dp))

                    Column(modifier = Modifier.weight(1F), verticalArrangement = Arrangement.Top) {

                        General(model)

                        Spacer(modifier = Modifier.height(10.dp))

                        Listeners(model)
                    }
                }

            }
        }
    }
}
