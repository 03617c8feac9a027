package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.UniqueList
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nComposable.Settings.Network.Hosts.Summary
import androidx.compose.material3.Text

/**
 * Edits the hosts map as a list of host-to-value pairs.
 */
class HostsContent(
    private val hosts: Map<String, String>,
    private val vm: ViewModel
) {

    @Composable
    operator fun invoke(scope: ScreenScope) {
        // Hosts entries as pairs, ordered by host name
        val list = remember(hosts) {
            // Recomputed only when hosts changes, not on every recomposition.
            hosts.entries
                .sortedBy { it.key }
                .map { Pair(it.key, it.value) }
        }

        // Edits come back as pairs, and toMap keeps the last value when a host name appears twice.
        com.github.kr328.clash.app.main.settings.preference.UniqueList(
            value = list,
            onValueChange = {
                val map = it.toMap()
                vm.setHosts(map)
            },
            titleContent = {
                Text(
                    text = T.settings_network_hosts_title()
                )
            },
            summaryContent = {
                if (list.isNotEmpty()) {
                    // list has one pair per hosts entry, so it is empty exactly when hosts.size is
                    // zero.
                    Text(
                        text = Summary(T).some(hosts.size)
                    )
                } else {
                    Text(
                        text = Summary(T).none()
                    )
                }
            },
            listEditContent = {
                Text(
                    text = T.settings_network_hosts_list_edit()
                )
            },
            listItemLabel = {
                Text(
                    text = T.settings_network_hosts_list_edit_item_label(it)
                )
            },
        )
    }
}
