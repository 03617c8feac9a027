/*
 * Renders the statistics card: connection counts and byte totals, each collected from a model flow
 * only while visible and shown in a StatisticLine row. Below the rows are a button that opens the
 * providers manager and a button that resets the statistics. The manager's open flag is local
 * state of this composable, and the dialog is composed inside the column only while that flag is
 * true.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.Connections
import com.github.kr328.clash.app.api.Transmit
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.app.util.formatSize

@Composable
fun Statistics(model: ViewModel) {
    SurfaceBlock(2.dp, 0.dp) {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            // Zero is the starting value, so the rows read 0 rather than blank before the first
            // update arrives.
            val connections by model.connections.collectAsStateOnVisible(
                Connections.Count.Zero
            )
            // Each label is keyed on t, so it is looked up again only when t changes and not on
            // every count update.
            StatisticLine(
                label = remember(t) { t.overview_statistics_fields_connected() },
            ) {
                // The count is printed as an unsigned number.
                Text(text = connections.now.toULong().toString())
            }
            // The relayed row reads connections.history, where the connected row reads
            // connections.now.
            StatisticLine(
                label = remember(t) { t.overview_statistics_fields_relayed() },
            ) {
                Text(text = connections.history.toULong().toString())
            }

            // This reads model.bandwidth, not the model.traffic flow that Traffics collects, and
            // starts from zero for the same reason as the counts.
            val bandwidth by model.bandwidth.collectAsStateOnVisible(
                Transmit.Bytes.Zero
            )
            StatisticLine(
                label = remember(t) { t.overview_statistics_fields_direct_uploaded() },
            ) {
                // formatSize is given false here, while Traffics passes true for its byte values.
                Text(text = bandwidth.directUp.formatSize(false))
            }
            StatisticLine(
                label = remember(t) { t.overview_statistics_fields_direct_downloaded() },
            ) {
                Text(text = bandwidth.directDown.formatSize(false))
            }
            StatisticLine(
                label = remember(t) { t.overview_statistics_fields_proxy_uploaded() },
            ) {
                Text(text = bandwidth.proxyUp.formatSize(false))
            }
            StatisticLine(
                label = remember(t) { t.overview_statistics_fields_proxy_downloaded() },
            ) {
                Text(text = bandwidth.proxyDown.formatSize(false))
            }

            // A 5dp gap separates the last statistics row from the buttons.
            Spacer(Modifier.height(5.dp))

            // Plain remember, not rememberSaveable, so the open manager is lost if this composable
            // leaves composition.
            var manageProviders by remember { mutableStateOf(false) }

            // The label is read from the public StatisticsButtonLabels var at each composition, so
            // a reassigned lambda shows up on the next recomposition.
            Button(onClick = {manageProviders = true}, content = StatisticsButtonLabels.manageProviders)

            // The manager stays shown while the flag is true; its callback clears the flag to
            // close it.
            if (manageProviders) {
                ProvidersManager(
                    { manageProviders = false }
                )
            }

            // The reset runs on click with no confirmation step.
            Button(onClick = {
                model.resetStatistics()
            }, content = StatisticsButtonLabels.clearStatistics)

        }
    }
}

/**
 * Lays out one row with the label at the start and the value pushed to the end.
 */
@Composable
private fun StatisticLine(
    label: String,
    data: @Composable () -> Unit
) {
    // Full width with SpaceBetween pins the label to the start and the value to the end. The 34dp
    // minimum keeps rows even, while taller content can still grow a row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .defaultMinSize(minHeight = 34.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.primary,
        )

        // The value sits in its own Box, so its content is laid out apart from the label.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // data takes no BoxScope receiver, so it cannot use box-only modifiers such as align.
            data()
        }
    }
}
