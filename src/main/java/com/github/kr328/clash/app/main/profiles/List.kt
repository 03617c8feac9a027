/*
 * Shows the profile screen: Profiles shows nothing while the list is null, a centred new-profile
 * button when it is empty, and otherwise a grid. For the grid it takes the height that measureSize
 * reports for ListLambdas.profileMeasurer and a column count from the available width, then hands
 * both to ProfilesList. ProfilesList reads the current layout insets, uses them as the grid's
 * content padding, and gives its children zero insets through UseInsets. Every profile cell and
 * the trailing new-profile tile share that one height.
 */
package com.github.kr328.clash.app.main.profiles

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.Profiles.Profile
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.util.measureSize
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.LocalLayoutInsets
import com.github.kr328.clash.app.window.insets.UseInsets
import java.util.UUID

/**
 * Minimum column width, compared with maxWidth in dp; for example, 700dp gives 700 / 215 = 3.25,
 * which truncates to 3 columns.
 */
private val ProfileMinWidth = 215f

@Composable
fun Profiles(
    onClick: (Profile) -> Unit,
    onMenuClick: (Profile) -> Unit,
    onNewClick: () -> Unit,
    profiles: List<Profile>?,
    activeId: UUID?,
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Switching on the nullable size keeps three cases apart: not loaded (null), empty (0) and
        // non-empty.
        when (profiles?.size) {
            null -> {
                // profiles not loaded yet
            }
            0 -> {
                Button(
                    onClick = onNewClick,
                    modifier = Modifier.align(Alignment.Center),
                    content = ListLambdas.newProfileButtonContent,
                )
            }
            else -> {
                // This height is applied to every grid cell, so all tiles come out the same
                // height. The column count is remembered against the constraints and only
                // recomputed when they change.
                val sizes = measureSize(content = ListLambdas.profileMeasurer)
                // at least one column, as many as fit the available width
                val columns = remember(this.constraints) {
                    (this.maxWidth.value / ProfileMinWidth).toInt().coerceAtLeast(1)
                }

                // The non-null assertion holds because this branch is reached only when
                // profiles?.size was not null.
                ProfilesList(
                    onClick,
                    onMenuClick,
                    onNewClick,
                    profiles!!,
                    activeId,
                    sizes.height,
                    columns,
                )
            }
        }

    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ProfilesList(
    onClick: (Profile) -> Unit,
    onMenuClick: (Profile) -> Unit,
    onNewClick: () -> Unit,
    profiles: List<Profile>,
    activeId: UUID?,
    itemHeight: Dp,
    grids: Int,
) {
    // The insets are read before UseInsets replaces them with Zero. The grid pads its content by
    // the outer values, while composables inside the grid see zero insets.
    val insets = LocalLayoutInsets.current

    UseInsets(LayoutInsets.Zero) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(grids),
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = PaddingValues(
                start = insets.start,
                top = insets.top + 5.dp,
                end = insets.end,
                bottom = insets.bottom + 5.dp,
            )
        ) {
            // Keying by id lets animateItemPlacement follow a profile when the list reorders. Lazy
            // grids reject duplicate keys, so ids must be unique.
            items(
                count = profiles.size,
                key = {
                    profiles[it].id
                }
            ) {
                val profile = profiles[it]

                // A profile is marked active only when its id equals activeId.
                Profile(
                    { onClick(profile) },
                    { onMenuClick(profile) },
                    profile,
                    profile.id == activeId,
                    modifier = Modifier
                        .animateItemPlacement()
                        .height(itemHeight)
                )
            }

            // The new-profile tile comes after all profiles, so it is always the last cell.
            item {
                // Clipping comes before clickable, so the click feedback stays inside the rounded
                // medium shape drawn by the border.
                Column(
                    modifier = Modifier
                        .height(itemHeight)
                        .padding(2.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .border(
                            1.dp,
                            color = MaterialTheme.colorScheme.primaryContainer,
                            shape = MaterialTheme.shapes.medium,
                        )
                        .clickable(onClick = onNewClick)
                        .animateItemPlacement(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The same localized title serves as the icon's content description and as the
                    // visible label.
                    val title = T.profiles_new_profile()

                    Icon(imageVector = Icons.Outlined.Add, contentDescription = title)
                    Text(text = title)
                }
            }
        }
    }
}
