/*
 * Arranges a main page's navigation and body according to the window size class read from
 * LocalAppLayout. On small windows the navigation floats over the bottom of the body, and its
 * measured height is fed back into the insets the body sees so content can clear it. On medium and
 * large windows the navigation sits in a vertically scrollable column beside the body, with
 * horizontal insets applied once as row padding and then removed from what the children see.
 */
package com.github.kr328.clash.app.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.UseInsets
import com.github.kr328.clash.app.window.insets.acquireDrawingUnderInsets
import com.github.kr328.clash.app.window.layout.AppLayout
import com.github.kr328.clash.app.window.layout.LocalAppLayout

@Composable
fun MainPageLayout(
    navigation: @Composable () -> Unit,
    body: @Composable () -> Unit
) {
    when (LocalAppLayout.current) {
        AppLayout.Small -> {
            Box(Modifier.fillMaxSize()) {
                // Starts at zero, so the first layout gives the body no overlay room;
                // onSizeChanged below then stores the measured height and the body recomposes with
                // it.
                var bottomOverlayHeight by remember {
                    mutableStateOf(0.dp)
                }

                val insets = LayoutInsets.current

                // Leave room for the navigation overlay at the bottom
                UseInsets(
                    remember(insets, bottomOverlayHeight) {
                        // Keyed on insets and overlay height so the copy is rebuilt only when
                        // either changes; for example a 24dp system bottom inset and a 56dp
                        // overlay give the body 24 + 56 + 10 = 90dp of bottom inset.
                        insets.run {
                            copy(
                                start = start + 10.dp,
                                end = end + 10.dp,
                                bottom = bottom + bottomOverlayHeight + 10.dp,
                            )
                        }
                    }
                ) {
                    body()
                }

                val density = LocalDensity.current

                Box(
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .onSizeChanged {
                            // The size arrives in pixels, so it is converted to dp with the
                            // current density to match the inset units.
                            bottomOverlayHeight = with(density) { it.height.toDp() }
                        }
                ) {
                    // The overlay sits at the bottom edge, so the top inset is dropped for the
                    // navigation.
                    UseInsets({ insets -> insets.copy(top = 0.dp) }) {
                        navigation()
                    }
                }
            }
        }
        AppLayout.Medium, AppLayout.Large -> {
            // Only the horizontal insets become padding here; the top and bottom insets stay for
            // the children to handle.
            Row(
                Modifier
                    .padding(LayoutInsets.current.copy(top = 0.dp, bottom = 0.dp).asPaddingValues())
                    .padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                val scrollState = rememberScrollState()

                // Calls acquireDrawingUnderInsets only while the navigation column is scrolled
                // away from its top.
                if (scrollState.value > 0) {
                    acquireDrawingUnderInsets()
                }

                Box(
                    Modifier
                        .fillMaxHeight()
                        .verticalScroll(scrollState),
                    contentAlignment = Alignment.Center
                ) {
                    // The navigation receives no insets at all, since the row padding already
                    // covers the horizontal ones.
                    UseInsets(LayoutInsets.Zero) {
                        navigation()
                    }
                }

                Spacer(modifier = Modifier.width(10.dp))

                // Start and end are zeroed because the row padding has already applied them, while
                // top and bottom still reach the body.
                UseInsets({ insets -> insets.copy(start = 0.dp, end = 0.dp) }) {
                    body()
                }
            }
        }
    }
}
