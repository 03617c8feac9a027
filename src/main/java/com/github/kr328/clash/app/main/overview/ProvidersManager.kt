/*
 * Shows the providers manager as a large dialog whose body comes from
 * ProvidersManagerContents.page(), and draws one card per provider. Each card shows the provider
 * type, its name and an optional localized update time. An updatable provider also gets a fixed
 * slot at the right that holds a refresh button, or a spinner while the caller reports an update
 * in progress.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.Providers
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.window.overlays.LargeDialog
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.datetime.toJavaInstant

@Composable
fun ProvidersManager(
    onCloseRequest: () -> Unit
) {
    // The caller's onCloseRequest goes straight to LargeDialog, so the caller decides when the
    // dialog goes away.
    LargeDialog(
        onCloseRequest = onCloseRequest
    ) {
        ProvidersManagerContents.page()
    }
}

/**
 * The item is stateless: the caller owns the updating flag and the update action, and the card
 * only reflects them.
 */
@Composable
internal fun ProviderItem(
    onUpdate: () -> Unit,
    updating: Boolean,
    provider: Providers.Provider
) {
    Surface(
        modifier = Modifier.padding(vertical = 2.dp),
        shape = MaterialTheme.shapes.medium,
        tonalElevation = 2.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp, horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column all the width the update slot leaves, which pins
            // that slot to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = provider.type.toString(),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium
                )
                Text(text = provider.name)

                // A null updatedAt drops the timestamp line entirely.
                provider.updatedAt?.let {
                    // Formatted once per timestamp, in the device's time zone
                    val updatedTime = remember(it) {
                        // The instant is first turned into a local date-time, because a localized
                        // MEDIUM formatter cannot format a bare instant.
                        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
                            .format(
                                LocalDateTime.ofInstant(
                                    it.toJavaInstant(),
                                    ZoneId.systemDefault()
                                )
                            )
                    }

                    Text(
                        text = T.overview_statistics_providers_updated_at(updatedTime),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // Providers that cannot be updated get no slot at all, so their text spans the full
            // row.
            if (provider.updatable) {
                // The fixed 28dp box keeps the layout steady when the button and spinner swap; the
                // 24dp spinner leaves 2dp on each side.
                Box(
                    modifier = Modifier.size(28.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // While updating, the button is gone, so this row offers no second click until
                    // the flag clears.
                    if (updating) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp)
                        )
                    } else {
                        IconButton(
                            onClick = onUpdate,
                            content = ProvidersManagerContents.updateIcon
                        )
                    }
                }
            }
        }
    }
}
