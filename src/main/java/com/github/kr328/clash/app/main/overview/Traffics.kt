/*
 * Renders two rows of traffic totals inside an outlined block, one for direct and one for proxied
 * connections. Traffics collects the model's traffic flow once, showing a zero value until data
 * arrives, and passes each upload/download pair to TrafficLine. TrafficLine lays out an upload and
 * a download Indicator side by side, and each Indicator shows an icon, the line's label and the
 * byte count formatted by formatSize.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.Transmit
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.app.util.formatSize

/**
 * Traffics display
 */
@Composable
fun Traffics(model: ViewModel) {
    OutlineBlock {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top
        ) {
            // Collected once and shared by both lines
            val traffic = model.traffic.collectAsStateOnVisible(Transmit.Bytes.Zero)

            TrafficLine(
                traffic.value.directUp,
                traffic.value.directDown,
                t.run {
                    // The localized label is recomputed only when the text provider t changes, not
                    // on every traffic update.
                    remember(this) { overview_traffic_direct() }
                }
            )

            Spacer(Modifier.height(10.dp))

            TrafficLine(
                traffic.value.proxyUp,
                traffic.value.proxyDown,
                t.run {
                    remember(this) { overview_traffic_proxy() }
                }
            )
        }
    }
}

@Composable
private fun RowScope.Indicator(icon: ImageVector, name: String, bytes: ULong) {
    // weight(1f) makes the two indicators in a TrafficLine split the row width equally, so the up
    // and down columns line up across both lines.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label doubles as the icon's content description, so accessibility services read
            // the same name for both arrows.
            Icon(
                icon,
                contentDescription = name,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(name, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
        }
        Text(bytes.formatSize(true))
    }
}

@Composable
private fun TrafficLine(upload: ULong, download: ULong, name: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both indicators receive the same name, so only the arrow icon tells upload from
        // download.
        Indicator(
            icon = Icons.Outlined.ArrowUpward,
            name = name,
            bytes = upload
        )
        Indicator(
            icon = Icons.Outlined.ArrowDownward,
            name = name,
            bytes = download
        )
    }
}
