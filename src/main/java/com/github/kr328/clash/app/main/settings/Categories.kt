/*
 * Renders the settings category list as a scrollable column. The first row shows the current
 * launch mode, and the five rows below it each pick a settings category. Every row is built on
 * CategoryRow, which animates its colors toward a focused or unfocused scheme and passes the
 * content color down through LocalContentColor, so icons and text pick it up without setting their
 * own color. Selection lives with the caller: each row compares the passed category with its own
 * value and reports clicks through onFocusedChanged.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AppRegistration
import androidx.compose.material.icons.outlined.Help
import androidx.compose.material.icons.outlined.Login
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.material.icons.outlined.Tag
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.pref.LaunchMode
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.window.insets.LocalLayoutInsets
import com.github.kr328.clash.app.window.insets.acquireDrawingUnderInsets

/**
 * Shared shell for every row. The border comes before clip and background so it sits on the outer
 * edge. Clickable comes after clip so the ripple stays inside the rounded shape, and the inner
 * padding comes last so the whole padded area responds to taps.
 */
@Composable
private fun CategoryRow(
    onClick: () -> Unit,
    focused: Boolean,
    border: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // The color is animated rather than switched, so moving focus fades one row out while the next
    // fades in.
    val background = animateColorAsState(
        targetValue = if (focused) {
            MaterialTheme.colorScheme.primaryContainer
        } else {
            MaterialTheme.colorScheme.surface
        }
    )
    // Unfocused content uses primary on surface. Focused content switches to onPrimaryContainer so
    // it stays readable on the primaryContainer fill.
    val contentColor = animateColorAsState(
        targetValue = if ( focused) {
            MaterialTheme.colorScheme.onPrimaryContainer
        } else {
            MaterialTheme.colorScheme.primary
        }
    )

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(2.dp)
            .then(
                if ( border ) {
                    Modifier.border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.primaryContainer,
                        shape = MaterialTheme.shapes.small,
                    )
                } else {
                    Modifier
                }
            )
            .clip(MaterialTheme.shapes.small)
            .background( background.value)
            .clickable( onClick = onClick )
            .padding(horizontal = 15.dp, vertical = 25.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Reading contentColor.value here gives the icon and Text inside content the animated
        // color as their default.
        CompositionLocalProvider(LocalContentColor provides contentColor.value) {
            content()
        }
    }
}

/**
 * Plain category entry with a 24dp icon, a 12dp gap and a single-line label; the label also serves
 * as the icon's content description.
 */
@Composable
private fun CategoryItem(
    onClick: () -> Unit,
    icon: ImageVector,
    label: String,
    focused: Boolean
) {
    CategoryRow (
        onClick = onClick,
        focused = focused,
        border = false,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = label,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
private fun CategoryLaunching(
    onClick: () -> Unit,
    focused: Boolean,
    launchMode: LaunchMode,
) {
    CategoryRow(
        onClick = onClick,
        focused = focused,
        border = true,
    ) {
        val name: String
        val desc: String

        // name and desc are vals assigned inside the branches, which compiles only because every
        // branch either assigns both or throws.
        when ( launchMode ) {
            LaunchMode.Basic -> {
                // Each string is remembered with T as the key, so it is rebuilt only when T
                // changes, not on every recomposition.
                name = T.let { remember(it) { it.settings_categories_launch_mode_basic_name() } }
                desc = T.let { remember(it) { it.settings_categories_launch_mode_basic_desc() } }
            }
            LaunchMode.RunAs -> {
                name = T.let { remember(it) { it.settings_categories_launch_mode_run_as_name() } }
                desc = T.let { remember(it) { it.settings_categories_launch_mode_run_as_desc() } }
            }
            // Never offered, so never the current mode
            LaunchMode.Unsupported -> throw IllegalArgumentException("Unsupported")
        }

        Icon(
            imageVector = Icons.Outlined.Tag,
            contentDescription = name,
            modifier = Modifier.size(24.dp)
        )
        // The gap is wider than in plain items (20dp against 12dp) to set off the two-line text
        // block.
        Spacer(modifier = Modifier.width(20.dp))
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = name,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = desc,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun Categories(
    category: Category,
    onFocusedChanged: (Category) -> Unit,
    launchMode: LaunchMode,
    modifier: Modifier = Modifier
) {
    val scrolledState = rememberScrollState()

    // The offset is read on each recomposition, so acquireDrawingUnderInsets is called only while
    // the list is scrolled away from the top.
    if (scrolledState.value > 0) {
        acquireDrawingUnderInsets()
    }

    Column(
        modifier = modifier
            .verticalScroll(state = scrolledState)
            .padding(LocalLayoutInsets.current.asPaddingValues()),
        verticalArrangement = Arrangement.Top
    ) {
        // Rows appear in this order on screen. Each row's focused flag is true only when category
        // equals its own value, so at most one row is highlighted.
        CategoryLaunching(
            onClick = { onFocusedChanged(Category.Launching) },
            focused = category == Category.Launching,
            launchMode = launchMode,
        )
        CategoryItem(
            icon = Icons.Outlined.AppRegistration,
            label = T.let { remember(it) { it.settings_categories_items_app() } },
            onClick = { onFocusedChanged(Category.App) },
            focused = category == Category.App
        )
        CategoryItem(
            icon = Icons.Outlined.Login,
            label = T.let { remember(it) { it.settings_categories_items_inbounds() } },
            onClick = { onFocusedChanged(Category.Inbounds) },
            focused = category == Category.Inbounds
        )
        CategoryItem(
            icon = Icons.Outlined.TableChart,
            label = T.let { remember(it) { it.settings_categories_items_profiles() } },
            onClick = { onFocusedChanged(Category.Profiles) },
            focused = category == Category.Profiles
        )
        CategoryItem(
            icon = Icons.Outlined.Public,
            label = T.let { remember(it) { it.settings_categories_items_network() } },
            onClick = { onFocusedChanged(Category.Network) },
            focused = category == Category.Network
        )
        // Last entry; like the others, a click only reports its category upward, and the highlight
        // moves once the caller passes that category back in.
        CategoryItem(
            icon = Icons.Outlined.Help,
            label = T.let { remember(it) { it.settings_categories_items_help() } },
            onClick = { onFocusedChanged(Category.Help) },
            focused = category == Category.Help
        )
    }
}
