/*
 * Renders the group overview and wires its callbacks to the view model and the list layout state.
 * Picking a group scrolls the list by the height of all groups above it, the toggle flips that
 * group's visibility, and the highlighted index is the layout state's first visible group, or -1
 * when there is none.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.proxy.layout.LayoutHints
import com.github.kr328.clash.app.main.proxy.layout.ProxyListLayoutState
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel
import kotlinx.coroutines.launch

class GroupListContent(
    private val model: UIViewModel,
    private val state: ProxyListLayoutState,
    private val hints: LayoutHints,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        GroupOverview(
            onScrollTo = { idx ->
                model.launch {
                    // Total height of the groups above the requested one: header plus visible rows.
                    val scrollY = model.groups.asSequence().take(idx).map {
                        val head = hints.headerSize.height
                        val list = if (model.isVisible(it)) {
                            // Row count is the ceiling of proxies over cells: 7 proxies in 3 cells
                            // gives 2, bumped to 3 because 2*3 != 7.
                            it.proxies.size.div(hints.cells)
                                .let { s -> if (s * hints.cells != it.proxies.size) s + 1 else s }
                                .times(hints.itemSize.height)
                        } else {
                            // A hidden group adds only its header height.
                            0
                        }

                        head + list
                    }.sum()

                    // The delta is the current offset minus the summed height, so it is zero when
                    // the offset already equals that total.
                    state.animateScrollBy(state.offset - scrollY)
                }
            },
            onVisibleToggle = {
                model.setVisible(it, !model.isVisible(it))
            },
            groups = model.groups,
            isVisible = {
                model.isVisible(it)
            },
            firstVisibleIndex = state.firstVisibleGroup?.first ?: -1
        )
    }
}
