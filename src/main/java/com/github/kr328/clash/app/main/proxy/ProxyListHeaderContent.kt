/*
 * Renders a Header for whichever group is passed at call time, unlike GroupHeader's fixed group.
 * Its toggle and URL test callbacks go to the UI view model.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel

internal class ProxyListHeaderContent(
    private val model: UIViewModel,
) {
    @Composable
    operator fun invoke(group: DataViewModel.Group) {
        Header(
            onToggleVisible = {
                model.setVisible(group, !model.isVisible(group))
            },
            onUrlTest = {
                model.urlTest(group)
            },
            group = group,
            visible = model.isVisible(group)
        )
    }
}
