/*
 * Renders one proxy as a card in a group's list, with a text column on the left and a speed-test
 * button on the right. Item shows the proxy type, the name at a fixed two-line height and the
 * delay line, and it reports taps through onSelect and onUrlTest. The selected flag animates the
 * fill and text colors and removes the outline. VisibleEmptyProxy feeds Item blank names, no delay
 * and a transparent icon tint.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FlashOn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.github.kr328.clash.app.api.Proxies
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel.Group
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel.Provider
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel.Proxy

@Composable
fun Item(onSelect: () -> Unit, onUrlTest: () -> Unit, group: Group, proxy: Proxy, selected: Boolean, urlTestColor: Color) {
    // Both colors animate when selected flips, so the card fades between the secondary and surface
    // schemes instead of switching at once.
    val backgroundColor by  animateColorAsState(if (selected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.surface)
    val contentColor by animateColorAsState(if (selected) MaterialTheme.colorScheme.onSecondary else MaterialTheme.colorScheme.onSurface)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(2.dp)
            .clip(MaterialTheme.shapes.medium)
            .clickable(enabled = group.type == Proxies.Type.Selector, onClick = onSelect)
            .then(
                if (!selected) {
                    // Unselected cards get a 1dp secondaryContainer outline in the same medium
                    // shape; selected cards have none and stand out by their filled background.
                    Modifier.border(
                        1.dp,
                        MaterialTheme.colorScheme.secondaryContainer,
                        MaterialTheme.shapes.medium
                    )
                } else { Modifier }
            )
            .background(backgroundColor)
            .padding(5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the icon leaves, so long names wrap
        // inside the card instead of pushing the icon out.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = proxy.type.name,
                style = MaterialTheme.typography.bodySmall,
                color = contentColor,
                maxLines = 1
            )

            val density = LocalDensity.current
            val baseStyle = MaterialTheme.typography.labelMedium

            // Height of two label lines plus spacing, recomputed only when style or density change
            val maxLabelHeight = remember(density, baseStyle) {
                with(density) {
                    // The sp line height is turned into dp for the current density, for example a
                    // 16sp line at font scale 1 gives 16 * 2 + 5 = 37dp. This fixed height keeps
                    // one-line names as tall as two-line ones.
                    baseStyle.lineHeight.toDp() * 2 + 5.dp
                }
            }

            Text(
                text = proxy.name,
                style = baseStyle,
                color = contentColor,
                maxLines = 2,
                modifier = Modifier.height(maxLabelHeight)
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Shows the max delay, then the mean in brackets, so max 120 and mean 85 give
            // "120ms(85ms)". With no delay the text is empty.
            val delayStr = if (proxy.delay != null) "${proxy.delay.max}ms(${proxy.delay.mean}ms)" else ""
            Text(
                text = delayStr,
                style = MaterialTheme.typography.bodySmall,
                color = contentColor,
                maxLines = 1
            )
        }

        Icon(
            imageVector = Icons.Outlined.FlashOn,
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClick = onUrlTest)
                .padding(8.dp)
                .size(20.dp),
            tint = urlTestColor
        )
    }
}

@Composable
fun VisibleEmptyProxy() {
    // The proxy type is Direct, so the card still shows "Direct" as its type line. The icon is
    // invisible but keeps its size, and both callbacks do nothing.
    Item(onSelect = {}, onUrlTest = {  },
        group = Group("", Proxies.Type.Selector, emptyList()),
        proxy = Proxy("", Proxies.Type.Direct, null, Provider("")),
        selected = false, urlTestColor = Color.Transparent)
}
