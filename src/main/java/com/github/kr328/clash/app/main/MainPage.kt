/*
 * MainPage composes the main screen from two lambdas passed to MainPageLayout: a navigation area
 * and a pager of four bodies. Which area gets which lambda depends on LocalAppLayout. Small
 * layouts get a row of bar items, while Medium and Large get a navigation rail. The selected
 * destination lives in remembered state that is seeded from a persisted property and written back
 * on every recomposition. Clicking an item changes that state, and the pager's page is then set
 * from the destination's ordinal. NavigationItems provides the fixed destination, icon and name
 * list to both kinds of navigation item.
 */
package com.github.kr328.clash.app.main

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DataUsage
import androidx.compose.material.icons.outlined.InsertChart
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.component.Pager
import com.github.kr328.clash.app.component.PagerState
import com.github.kr328.clash.app.main.overview.OverviewBody
import com.github.kr328.clash.app.main.profiles.ProfilesBody
import com.github.kr328.clash.app.main.proxy.ProxyBody
import com.github.kr328.clash.app.main.settings.SettingsBody
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel
import com.github.kr328.clash.app.pref.LocalStoreProvider
import com.github.kr328.clash.app.pref.Property
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.vm.createViewModel
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.LocalLayoutInsets
import com.github.kr328.clash.app.window.layout.AppLayout
import com.github.kr328.clash.app.window.layout.LocalAppLayout
import com.github.kr328.clash.app.window.snackbar.BottomSnackbarHost

/**
 * Persisted enum property stored under "main.destination", with Overview as the default and
 * Destination.available passed as the allowed values.
 */
private val PropDestination =
  Property.EnumProperty("main.destination", Destination.Overview, Destination.available)

@Composable
fun MainPage() {
  val store = LocalStoreProvider.current
  // The store is read only on the first composition; after that, only item clicks change current.
  var current by remember { mutableStateOf(PropDestination.get(store)) }

  // This runs on every recomposition, so a click that changes current recomposes the page and
  // stores the new destination.
  PropDestination.put(store, current)

  MainPageLayout(
    {
      when (LocalAppLayout.current) {
        AppLayout.Small -> {
          // The Small layout draws a primaryContainer background at 95% alpha behind the item row.
          Box(
            modifier =
              Modifier.background(
                color =
                  MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.95f),
                shape = RectangleShape,
              ),
            contentAlignment = Alignment.TopStart,
          ) {
            // The top inset is zeroed, so only the remaining insets pad the row, and the row is
            // fixed at 80dp high.
            Row(
              modifier =
                Modifier.padding(LocalLayoutInsets.current.copy(top = 0.dp).asPaddingValues())
                  .height(80.dp),
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.Top,
            ) {
              NavigationItems { destination, icon, name ->
                NavigationBarItem(
                  selected = current == destination,
                  onClick = { current = destination },
                  icon = { Icon(icon, name) },
                  label = { Text(name) },
                )
              }
            }
          }
        }
        AppLayout.Medium, AppLayout.Large -> {
          // Medium and Large layouts show a rail padded by the full LayoutInsets.current values.
          NavigationRail(
            modifier = Modifier.padding(LayoutInsets.current.asPaddingValues()),
          ) {
            NavigationItems { destination, icon, name ->
              NavigationRailItem(
                selected = current == destination,
                onClick = { current = destination },
                icon = { Icon(icon, name) },
                modifier =
                  Modifier.padding(
                    vertical = 5.dp,
                  ),
                label = { Text(name) },
              )
            }
          }
        }
      }
    },
    {
      BottomSnackbarHost {
        // The proxy data view model is created here, outside the pager, and its current value is
        // handed to ProxyBody.
        val proxyData = createViewModel(::DataViewModel)
        // The state is created once at page 0, and the next line overrides its page on every
        // recomposition.
        val state = remember { PagerState(0) }

        // The enum ordinal is used as the page index, so Destination's declaration order must
        // match the page order below. For example, if Proxy has ordinal 2, the third page,
        // ProxyBody, is shown.
        state.currentPage = current.ordinal

        // The pager scrolls horizontally for the Small bar layout and vertically alongside the
        // rail layouts.
        Pager(
          state = state,
          orientation =
            when (LocalAppLayout.current) {
              AppLayout.Small -> Orientation.Horizontal
              AppLayout.Medium, AppLayout.Large -> Orientation.Vertical
            },
        ) {
          page {
            OverviewBody()
          }

          page {
            ProfilesBody()
          }

          page { ProxyBody(proxyData.value) }

          page {
            SettingsBody()
          }
        }
      }
    },
  )
}

/**
 * NavigationItems calls content four times in a fixed order, and each localized name is remembered
 * keyed on T, so it is recomputed only when T changes.
 */
@Composable
private fun NavigationItems(
  content: @Composable (
    destination: Destination,
    icon: ImageVector,
    name: String,
  ) -> Unit,
) {
  content(
    Destination.Overview,
    Icons.Outlined.InsertChart,
    T.let { t -> remember(t) { t.overview_name() } },
  )
  content(
    Destination.Profiles,
    Icons.Outlined.TableChart,
    T.let { t -> remember(t) { t.profiles_name() } },
  )
  content(
    Destination.Proxy,
    Icons.Outlined.DataUsage,
    T.let { t -> remember(t) { t.proxy_name() } },
  )
  content(
    Destination.Settings,
    Icons.Outlined.Settings,
    T.let { t -> remember(t) { t.settings_name() } },
  )
}
