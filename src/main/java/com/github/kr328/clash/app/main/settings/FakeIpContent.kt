package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Network.FakeIP
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.main.settings.preference.UniqueList
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nComposable.Settings.Network.FakeIp.Filter.Summary as FilterSummary
import com.github.kr328.clash.i18n.I18nComposable.Settings.Network.FakeIp.Range
import androidx.compose.material3.Text

/**
 * Renders the fake IP switch, range field and filter list. Every change handler copies the fakeIP
 * held here, so fields other than the edited one keep the values this instance was built with.
 */
class FakeIpContent(
    private val fakeIP: FakeIP,
    private val vm: ViewModel
) {

    @Composable
    operator fun invoke(scope: ScreenScope) {
        com.github.kr328.clash.app.main.settings.preference.Switch(
            value = fakeIP.enabled,
            onCheckedChange = FakeIpEnabledChange(
                fakeIP = fakeIP,
                vm = vm
            ),
            titleContent = {
                Text(
                    text = T.settings_network_fake_ip_title()
                )
            },
            summaryContent = { FakeIpSwitchLabel(fakeIP = fakeIP).invoke() }
        )
        // The range can only be edited while fake IP is enabled, and SubnetValidator is passed as
        // its verifier.
        com.github.kr328.clash.app.main.settings.preference.TextField(
            value = fakeIP.range,
            onValueChange = FakeIpRangeChange(
                fakeIP = fakeIP,
                vm = vm
            ),
            titleContent = {
                Text(
                    text = T.settings_network_fake_ip_range_title()
                )
            },
            summaryContent = {
                Text(
                    text = Range(T).summary(fakeIP.range)
                )
            },
            enabled = fakeIP.enabled,
            verifier = SubnetValidator,
        )
        // A new filter list replaces the whole filter in a copy of fakeIP, which is sent to
        // vm.setFakeIP.
        com.github.kr328.clash.app.main.settings.preference.UniqueList(
            value = fakeIP.filter,
            onValueChange = {
                val i = fakeIP.copy(filter = it)
                vm.setFakeIP(i)
            },
            titleContent = {
                Text(
                    text = T.settings_network_fake_ip_filter_title()
                )
            },
            summaryContent = {
                if (fakeIP.filter.isNotEmpty()) {
                    // A non-empty filter shows its entry count, and an empty one uses the separate
                    // none text.
                    Text(
                        text = FilterSummary(T).some(fakeIP.filter.size)
                    )
                } else {
                    Text(
                        text = FilterSummary(T).none()
                    )
                }
            },
            listEditContent = {
                Text(
                    text = T.settings_network_fake_ip_filter_list_edit()
                )
            },
            listItemLabel = {
                Text(
                    text = T.settings_network_fake_ip_filter_list_edit_item_label(it)
                )
            },
        )
    }
}
