/*
 * Binds one fixed group to a Header composable and sends its visibility toggle and URL test
 * callbacks to the UI view model.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel

internal class GroupHeader(
    private val group: DataViewModel.Group,
    private val model: UIViewModel,
) {
    @Composable
    operator fun invoke() {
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
