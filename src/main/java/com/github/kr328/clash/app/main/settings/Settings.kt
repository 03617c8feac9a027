/*
 * Renders the settings screen as a list of categories plus the properties of the selected
 * category, arranged according to the current app layout. One view model and one remembered
 * `configuring` category drive both arrangements. Categories reports focus changes into
 * `configuring`, and that value picks which property composable is shown. Small and Medium layouts
 * open the properties in a LargeDialog over the full-size list, while Large shows the list and a
 * vertically paged properties panel side by side. Category.None means nothing is selected, and
 * each path treats it as the empty state.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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

import com.github.kr328.clash.app.component.Pager
import com.github.kr328.clash.app.component.PagerState
import com.github.kr328.clash.app.component.Warning
import com.github.kr328.clash.app.main.settings.preference.preferencePadding
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.app.vm.createViewModel
import com.github.kr328.clash.app.window.insets.UseInsets
import com.github.kr328.clash.app.window.insets.LocalLayoutInsets
import com.github.kr328.clash.app.window.layout.AppLayout
import com.github.kr328.clash.app.window.layout.LocalAppLayout
import com.github.kr328.clash.app.window.overlays.LargeDialog

/**
 * The selection lives only in composition, so it starts again at None whenever SettingsBody leaves
 * and re-enters composition.
 */
@Composable
fun SettingsBody() {
    // This one view model instance goes to every property composable except HelpProperties, and it
    // also supplies the launch mode shown in the list.
    val vm by createViewModel(::ViewModel)

    // This is the shared selection. In Small and Medium layouts, None means the dialog is closed;
    // in Large, None means the placeholder warning is shown.
    var configuring by remember {
        mutableStateOf(Category.None)
    }

    when (LocalAppLayout.current) {
        AppLayout.Small, AppLayout.Medium -> {
            // None is passed instead of `configuring`, so no list item is marked as selected while
            // the dialog covers the list.
            Categories(
                category = Category.None,
                launchMode = vm.currentLaunchMode.collectAsStateOnVisible().value,
                onFocusedChanged = { configuring = it },
                modifier = Modifier.fillMaxSize(),
            )

            if (configuring != Category.None) {
                // Closing the dialog sets the selection back to None, which drops the dialog on
                // the next recomposition.
                LargeDialog(
                    onCloseRequest = { configuring = Category.None },
                ) {
                    // Only the top and bottom layout insets are applied here. The title and the
                    // content handle the horizontal insets themselves, so no edge is padded twice.
                    Column(
                        modifier = Modifier.padding(LocalLayoutInsets.current.run { copy(start = 0.dp, end = 0.dp) }.asPaddingValues()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each title string is remembered against the current T and rebuilt only
                        // when T changes. None cannot reach this point because the dialog is
                        // skipped for it; its empty string only keeps the when exhaustive.
                        val title = when (configuring) {
                            Category.Launching -> T.let { t -> remember(t) { t.settings_launching_name() } }
                            Category.App -> T.let { t -> remember(t) { t.settings_categories_items_app() } }
                            Category.Inbounds -> T.let { t -> remember(t) { t.settings_categories_items_inbounds() } }
                            Category.Profiles -> T.let { t -> remember(t) { t.settings_categories_items_profiles() } }
                            Category.Network -> T.let { t -> remember(t) { t.settings_categories_items_network() } }
                            Category.Help -> T.let { t -> remember(t) { t.settings_categories_items_help() } }
                            Category.None -> ""
                        }

                        // The title takes only the horizontal insets, since the column already
                        // applied the vertical ones. It then adds the preference padding and 12 dp
                        // above and below.
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(LocalLayoutInsets.current.run { copy(top = 0.dp, bottom = 0.dp) }.asPaddingValues())
                                .padding(preferencePadding)
                                .padding(vertical = 12.dp),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.titleMedium,
                        )

                        // The vertical insets are zeroed for the property composables because the
                        // column already consumed them.
                        UseInsets(provider = { it.copy(top = 0.dp, bottom = 0.dp) }) {
                            when (configuring) {
                                Category.Launching -> Launching(vm)
                                Category.App -> AppProperties(vm)
                                Category.Inbounds -> InboundsProperties(vm)
                                Category.Profiles -> ProfileProperties(vm)
                                Category.Network -> NetworkProperties(vm)
                                Category.Help -> HelpProperties()
                                Category.None -> {}
                            }
                        }
                    }
                }
            }
        }
        AppLayout.Large -> {
            // The row applies the horizontal insets once for both panes and leaves the vertical
            // ones to each child.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(LocalLayoutInsets.current.run { copy(top = 0.dp, bottom = 0.dp) }.asPaddingValues()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Start and end insets are zeroed for the list, so it pads only vertically after
                // the row has taken the horizontal ones.
                UseInsets(provider = { it.copy(start = 0.dp, end = 0.dp) }) {
                    // Here the current selection is passed, so the list highlights the category
                    // shown on the right.
                    Categories(
                        category = configuring,
                        onFocusedChanged = { configuring = it },
                        launchMode = vm.currentLaunchMode.collectAsStateOnVisible().value,
                        modifier = Modifier.weight(1f).fillMaxSize(),
                    )
                }

                Spacer(modifier = Modifier.width(10.dp))

                // Both panes take weight 1f, so they split the width left after the 10 dp spacer
                // equally.
                Box(modifier = Modifier.weight(1f).fillMaxSize()) {
                    when (configuring) {
                        // This placeholder asks for a category and stays until something is
                        // selected.
                        Category.None -> {
                            Warning(
                                modifier = Modifier.align(Alignment.Center),
                                message = { SelectCategoryTitle() },
                            )
                        }
                        else -> {
                            UseInsets(provider = { it.copy(start = 0.dp, end = 0.dp) }) {
                                // Not keyed on the category, so one pager state survives selection
                                // changes. Switching categories moves the page through
                                // currentPage instead of creating a new state.
                                val pagerState = remember { PagerState(configuring.ordinal) }

                                // The page is assigned on every recomposition, so the pager
                                // follows the selection. The index is the ordinal minus one: a
                                // category with ordinal 3 lands on page 2. This matches the pages
                                // only while Category.available lists the non-None categories in
                                // declaration order, starting at ordinal 1.
                                pagerState.currentPage = configuring.ordinal - 1

                                Pager(
                                    state = pagerState,
                                    orientation = Orientation.Vertical,
                                    content = {
                                        Category.available.forEach {
                                            // One page is added per available category, in list
                                            // order. An entry that falls into the else branch adds
                                            // no page.
                                            when (it) {
                                                Category.Launching -> page { Launching(vm) }
                                                Category.App -> page { AppProperties(vm) }
                                                Category.Inbounds -> page { InboundsProperties(vm) }
                                                Category.Profiles -> page { ProfileProperties(vm) }
                                                Category.Network -> page { NetworkProperties(vm) }
                                                Category.Help -> page { HelpProperties() }
                                                else -> {}
                                            }
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
