/*
 * Shows the hosts map as an editable list of unique host and address pairs. The captured map is
 * turned into a sorted pair list, which is rebuilt only when the hosts key given to remember
 * changes. Each edit returns the whole list, which is folded back into a map and handed to
 * vm.setHosts.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.UniqueList
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nComposable.Settings.Network.Hosts.Summary
import androidx.compose.material3.Text

class HostsContent(
    private val hosts: Map<String, String>,
    private val vm: ViewModel
) {

    @Composable
    operator fun invoke(scope: ScreenScope) {
        // Hosts entries as pairs, ordered by host name
        val list = remember(hosts) {
            hosts.entries
                .sortedBy { it.key }
                .map { Pair(it.key, it.value) }
        }

        // toMap keeps the last value for a repeated key, so two pairs with the same host collapse
        // into one entry; for example, [(a,1),(a,2)] is saved as {a=2}.
        scope.UniqueList(
            value = list,
            setValue = {
                val map = it.toMap()
                vm.setHosts(map)
            },
            title = {
                Text(
                    text = T.settings_network_hosts_title()
                )
            },
            summary = {
                if (list.isNotEmpty()) {
                    Text(
                        text = Summary(T).some(hosts.size.toLong())
                    )
                } else {
                    Text(
                        text = T.settings_network_hosts_summary_none()
                    )
                }
            },
            newItem = { NetworkAddressRow(this) },
            item = { NetworkPairColumn(it) },
        )
    }
}
