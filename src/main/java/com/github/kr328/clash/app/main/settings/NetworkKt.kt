package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.github.kr328.clash.app.main.settings.preference.Category
import com.github.kr328.clash.app.main.settings.preference.EditText
import com.github.kr328.clash.app.main.settings.preference.Screen
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.main.settings.preference.UniqueList
import com.github.kr328.clash.app.text.T

@Composable
fun NetworkProperties(vm: ViewModel) {
    Screen {
        // Both values are read during composition, so every setter and summary below sees the
        // latest emitted state and the screen recomposes when it changes.
        val outbound = vm.outbound.collectAsState().value
        val resolver = vm.resolver.collectAsState().value

        Category(title = { Text(T.settings.network.outbound.title()) }) {
            Switch(
                outbound.ipv6,
                { vm.setOutbound(outbound.copy(ipv6 = it)) },
                { Text(T.settings.network.outbound.ipv6.title()) },
                {
                    // The summary follows the current value, not the action the switch would take.
                    Text(
                        if (outbound.ipv6)
                            T.settings.network.outbound.ipv6.summary.enable()
                        else
                            T.settings.network.outbound.ipv6.summary.disable()
                    )
                },
            )
        }

        Category(title = { Text(T.settings.network.resolver.title()) }) {
            NameServerList(
                resolver.primaryServers,
                { vm.setResolver(resolver.copy(primaryServers = it)) },
                { Text(T.settings.network.resolver.primaryServer.title()) },
                { Text(T.settings.network.resolver.primaryServer.summary(resolver.primaryServers.size)) },
            )

            NameServerList(
                resolver.fallbackServers,
                { vm.setResolver(resolver.copy(fallbackServers = it)) },
                { Text(T.settings.network.resolver.fallbackServer.title()) },
                { Text(T.settings.network.resolver.fallbackServer.summary(resolver.fallbackServers.size)) },
            )

            Switch(
                resolver.fallbackFilter.geoip,
                { vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(geoip = it))) },
                { Text(T.settings.network.resolver.fallbackGeoip.title()) },
                { Text(T.settings.network.resolver.fallbackGeoip.summary()) },
            )

            EditText(
                resolver.fallbackFilter.geoipCode,
                { vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(geoipCode = it))) },
                { Text(T.settings.network.resolver.fallbackGeoipCode.title()) },
                {
                    // An empty code shows the "none" summary instead of an empty value.
                    if (resolver.fallbackFilter.geoipCode.isNotEmpty()) {
                        Text(T.settings.network.resolver.fallbackGeoipCode.summary.some(resolver.fallbackFilter.geoipCode))
                    } else {
                        Text(T.settings.network.resolver.fallbackGeoipCode.summary.none())
                    }
                },
            )

            UniqueList(
                resolver.fallbackFilter.ipcidr,
                { vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(ipcidr = it))) },
                { Text(T.settings.network.resolver.fallbackIpcidr.title()) },
                {
                    // The count text is used only for a non-empty list; an empty list gets its own
                    // "none" summary.
                    if (resolver.fallbackFilter.ipcidr.isNotEmpty()) {
                        Text(T.settings.network.resolver.fallbackIpcidr.summary.some(resolver.fallbackFilter.ipcidr.size))
                    } else {
                        Text(T.settings.network.resolver.fallbackIpcidr.summary.none())
                    }
                },
                dialogTitle = { Text(T.settings.network.resolver.fallbackIpcidr.title()) },
                placeholder = { Text(T.settings.network.resolver.fallbackIpcidr.placeholder()) },
            )

            UniqueList(
                resolver.fallbackFilter.domains,
                { vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(domains = it))) },
                { Text(T.settings.network.resolver.fallbackHosts.title()) },
                {
                    if (resolver.fallbackFilter.domains.isNotEmpty()) {
                        Text(T.settings.network.resolver.fallbackHosts.summary.some(resolver.fallbackFilter.domains.size))
                    } else {
                        Text(T.settings.network.resolver.fallbackHosts.summary.none())
                    }
                },
                dialogTitle = { Text(T.settings.network.resolver.fallbackHosts.title()) },
                placeholder = { Text(T.settings.network.resolver.fallbackHosts.placeholder()) },
            )
        }
    }
}

@Composable
private fun ScreenScope.NameServerList(
    servers: List<String>,
    setServers: (List<String>) -> Unit,
    title: @Composable () -> Unit,
    summary: @Composable () -> Unit,
) {
    // Primary and fallback lists differ only in title and summary; both share the name-server
    // dialog title and placeholder.
    UniqueList(
        servers,
        setServers,
        title,
        summary,
        dialogTitle = { Text(T.settings.network.resolver.nameServer.title()) },
        placeholder = { Text(T.settings.network.resolver.nameServer.placeholder()) },
    )
}
