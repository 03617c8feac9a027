/*
 * Lets the group list be passed as animated-visibility content. The constructor captures the view
 * model, layout state and hints, and the scoped invoke renders GroupList with exactly those three
 * values.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.proxy.layout.LayoutHints
import com.github.kr328.clash.app.main.proxy.layout.ProxyListLayoutState
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel

class AnimatedGroupList(
    private val model: UIViewModel,
    private val state: ProxyListLayoutState,
    private val hints: LayoutHints,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        GroupList(model = model, state = state, hints = hints)
    }
}
