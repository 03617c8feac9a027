/*
 * Tracks one proxy group and an animated pixel height for it. The height is the header height
 * plus, when visible, enough item rows to hold every proxy. It starts at its target, and
 * animateHeight springs toward a new target when hints, visibility or the proxy list instance
 * change.
 */
package com.github.kr328.clash.app.main.proxy.layout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel

internal class LayoutHolder(
    group: DataViewModel.Group,
    visible: Boolean,
    hints: LayoutHints
) {
    private val groupState = mutableStateOf(group)
    /**
     * Must follow groupState, because calculateHeight reads group through it during construction.
     */
    private val animatableHeight = Animatable(calculateHeight(hints, visible), Int.VectorConverter)

    val group: DataViewModel.Group
        get() = groupState.value
    val height: Int
        get() = animatableHeight.value

    fun calculateHeight(hints: LayoutHints, visible: Boolean): Int {
        return hints.headerSize.height + if (visible) {
            val itemCount = group.proxies.size
            // Rounds up, so 7 proxies in 3 cells give 2 + 1 = 3 rows, and zero proxies give 0.
            val row = itemCount / hints.cells +
                    if (itemCount % hints.cells != 0)
                        1
                    else
                        0

            hints.itemSize.height * row
        } else {
            0
        }
    }

    @Composable
    fun animateHeight(hints: LayoutHints, visible: Boolean) {
        // The key is the list's identity hash, so a new list instance restarts the animation even
        // if its contents are equal.
        LaunchedEffect(hints, visible, System.identityHashCode(group.proxies)) {
            animatableHeight.animateTo(
                calculateHeight(hints, visible),
                spring(stiffness = Spring.StiffnessMediumLow)
            )
        }

        remember(this) {
            animatableHeight.asState()
        }
    }
}
