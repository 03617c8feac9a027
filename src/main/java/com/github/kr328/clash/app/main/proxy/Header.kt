/*
 * Draws the title row for one proxy group: a one-line heading with the group name, plus a URL-test
 * button and an expand/collapse toggle. Header keeps no state of its own. The caller owns the
 * visibility flag and passes both callbacks; the toggle icon cross-fades whenever `visible`
 * changes. When the group has a current selection, the heading highlights the name and includes
 * that selection; otherwise it shows only the name. VisibleEmptyHeader calls Header with fixed
 * placeholder arguments.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.Proxies
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.app.util.annotatedStringFormatter

@Composable
fun Header(onToggleVisible: () -> Unit, onUrlTest: () -> Unit, group: DataViewModel.Group, visible: Boolean) {
    // The clip comes before the background, so the rectangular fill takes the small rounded shape.
    // The 2dp vertical padding sits outside the tinted area and the 10dp padding sits inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clip(MaterialTheme.shapes.small)
            .background(MaterialTheme.colorScheme.primaryContainer, RectangleShape)
            .padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Copying to a local val lets Kotlin smart-cast `now` to non-null inside the branch.
        val now = group.now
        val headerString = if (now != null) {
            val i18n = t
            val name = AnnotatedString(group.name, SpanStyle(color = MaterialTheme.colorScheme.primary))
            // The formatted string is rebuilt only when a key changes. The name key is a new
            // AnnotatedString on every composition, but it is compared by equality.
            remember(i18n, annotatedStringFormatter, name, now) {
                // The cast throws if the formatter does not return an AnnotatedString.
                i18n.proxy_group_header_with_now(annotatedStringFormatter, name, now) as AnnotatedString
            }
        } else {
            // With no current proxy, the heading is plain text with no highlighted name.
            AnnotatedString(t.proxy_group_header_without_now(group.name))
        }

        Text(
            text = headerString,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onUrlTest) {
                Icon(imageVector = Icons.Outlined.Speed, contentDescription = "UrlTest")
            }

            Spacer(Modifier.width(5.dp))

            IconButton(onClick = onToggleVisible) {
                // When visible is true, ExpandLess is shown because a tap collapses the group;
                // when false, ExpandMore is shown.
                Crossfade(targetState = visible) {
                    if (it) {
                        Icon(imageVector = Icons.Outlined.ExpandLess, contentDescription = "Collapse")
                    } else {
                        Icon(imageVector = Icons.Outlined.ExpandMore, contentDescription = "Expand")
                    }
                }
            }
        }
    }
}

@Composable
fun VisibleEmptyHeader() {
    // It passes no-op callbacks, an empty Selector group with no proxies, and visible true, so the
    // collapse icon appears.
    Header(onToggleVisible = {}, onUrlTest = {}, DataViewModel.Group("", Proxies.Type.Selector, emptyList()), true)
}
