/*
 * Renders one proxy row. It picks the URL test color from whether the proxy is the group's current
 * selection and whether a test is running. Select and test taps are routed to the view model.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel

internal class ProxyListItemContent(
    private val model: UIViewModel,
    private val onSecondaryTestingColor: State<Color>,
    private val testingColor: State<Color>,
) {
    @Composable
    operator fun invoke(
        group: DataViewModel.Group,
        proxy: DataViewModel.Proxy,
    ) {
        val selected = group.now == proxy.name
        val testing = model.isUrlTesting(proxy)
        // Selected rows use on-secondary tones and other rows use primary. For example, selected
        // and testing gives onSecondaryTestingColor, while unselected and idle gives
        // colorScheme.primary.
        val color = if (selected) {
            if (testing) onSecondaryTestingColor.value else MaterialTheme.colorScheme.onSecondary
        } else {
            if (testing) testingColor.value else MaterialTheme.colorScheme.primary
        }

        Item(
            onSelect = {
                model.select(group, proxy)
            },
            onUrlTest = {
                model.urlTest(proxy)
            },
            group = group,
            proxy = proxy,
            selected = selected,
            urlTestColor = color
        )
    }
}
