/*
 * Renders the fake-IP part of the network settings as three preferences on a given ScreenScope: an
 * on/off switch, a range text field and a list of unique filter entries. Every shown value is read
 * from the FakeIP captured at construction. Edits go either to listener objects built from that
 * same snapshot and the ViewModel, or, for the filter, into a copy of the snapshot that is passed
 * to setFakeIP.
 */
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

class FakeIpContent(
    private val fakeIP: FakeIP,
    private val vm: ViewModel
) {

    @Composable
    operator fun invoke(scope: ScreenScope) {
        scope.Switch(
            checked = fakeIP.enabled,
            onCheckedChange = FakeIpEnabledListener(
                fakeIP = fakeIP,
                vm = vm
            ),
            title = {
                Text(
                    text = T.settings_network_fake_ip_enabled_title()
                )
            },
            summary = { FakeIpEnabledSummary(fakeIP = fakeIP).invoke() }
        )
        // The range field is disabled while fake IP is switched off, and its input is checked by
        // SubnetValidator.
        scope.TextField(
            value = fakeIP.range,
            onValueChange = FakeIpRangeListener(
                fakeIP = fakeIP,
                vm = vm
            ),
            title = {
                Text(
                    text = T.settings_network_fake_ip_range_title()
                )
            },
            summary = {
                Text(
                    text = Range(T).summary(fakeIP.range)
                )
            },
            enabled = fakeIP.enabled,
            validator = SubnetValidator,
        )
        // setValue swaps in the whole new filter list on a copy of the captured FakeIP, so its
        // other fields stay as they were in that snapshot, and hands the copy to vm.setFakeIP.
        scope.UniqueList(
            value = fakeIP.filter,
            setValue = {
                val i = fakeIP.copy(filter = it)
                vm.setFakeIP(i)
            },
            title = {
                Text(
                    text = T.settings_network_fake_ip_filter_title()
                )
            },
            summary = {
                if (fakeIP.filter.isNotEmpty()) {
                    // The count is passed as a Long, so a filter of three entries calls some(3L).
                    Text(
                        text = FilterSummary(T).some(fakeIP.filter.size.toLong())
                    )
                } else {
                    Text(
                        text = T.settings_network_fake_ip_filter_summary_none()
                    )
                }
            },
            newItem = { FakeIpFilterEditor(this) },
            item = { FakeIpFilterItem(it) },
        )
    }
}
