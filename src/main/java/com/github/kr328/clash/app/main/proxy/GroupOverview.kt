/*
 * Draws a scrollable column of proxy groups, one row per group, with each row showing the group
 * name and an eye button. The row whose position equals firstVisibleIndex is drawn in secondary
 * colours and the others in surface colours, and colour changes are animated. Tapping a row passes
 * its index to onScrollTo, and tapping the button passes the group to onVisibleToggle. Apart from
 * scroll position the composable keeps no state, so the caller must update firstVisibleIndex and
 * isVisible for any change to show.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel

@Composable
fun GroupOverview(
    onScrollTo: (Int) -> Unit,
    onVisibleToggle: (DataViewModel.Group) -> Unit,
    groups: List<DataViewModel.Group>,
    isVisible: (DataViewModel.Group) -> Boolean,
    firstVisibleIndex: Int,
) {
    // IntrinsicSize.Max makes the column as wide as its widest row, and fillMaxWidth on each row
    // then stretches every row to that width, so the highlight bands line up.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .width(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
    ) {
        // index is the position in groups; it is compared with firstVisibleIndex and passed to
        // onScrollTo, so the caller must count the same way. For example, firstVisibleIndex 2
        // highlights the third group, and a value outside 0 until groups.size highlights none.
        groups.forEachIndexed { index, item ->
            // Highlight the group that is currently scrolled into view
            val (backgroundColor, contentColor) = if (firstVisibleIndex == index) {
                MaterialTheme.colorScheme.secondary to MaterialTheme.colorScheme.onSecondary
            } else {
                MaterialTheme.colorScheme.surface to MaterialTheme.colorScheme.onSurface
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = animateColorAsState(backgroundColor).value,
                        shape = RectangleShape,
                    )
                    .clickable { onScrollTo(index) }
                    .padding(horizontal = 2.dp, vertical = 8.dp)
                ,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Animating the content colour once and sharing it keeps the text and the icon
                // tint fading together.
                val animatedContentColor = animateColorAsState(contentColor).value
                Text(
                    text = item.name,
                    color = animatedContentColor,
                    modifier = Modifier.padding(horizontal = 10.dp),
                )

                // The spacer keeps a 10dp gap between the name and the button, while SpaceBetween
                // pushes the button to the row's end.
                Spacer(modifier = Modifier.width(10.dp))

                // Crossfade fades between the two icons whenever isVisible(item) changes, and b
                // holds that Boolean.
                Crossfade(isVisible(item)) { b ->
                    IconButton(
                        onClick = {
                            onVisibleToggle(item)
                        }
                    ) {
                        // A group for which isVisible returns true shows the crossed-out eye, and
                        // any other group shows the open eye.
                        Icon(
                            imageVector = if (b) {
                                Icons.Outlined.VisibilityOff
                            } else {
                                Icons.Outlined.Visibility
                            },
                            contentDescription = null,
                            tint = animatedContentColor,
                        )
                    }
                }
            }
        }
    }
}
