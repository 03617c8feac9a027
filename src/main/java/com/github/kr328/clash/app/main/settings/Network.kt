/*
 * Builds the network settings screen from two view-model states: the outbound options and the
 * resolver options. Each row reads a value from the current snapshot. When the user changes it,
 * the row hands the view model a copy of that snapshot with one field replaced, and the new state
 * comes back through the same flows to redraw the rows. The name-server lists and the fallback
 * filter lists all go through UniqueList, each with its own editor and item rows. NameServerList
 * shares one such setup between the primary and fallback server lists.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.github.kr328.clash.app.api.Network
import com.github.kr328.clash.app.main.settings.preference.Category
import com.github.kr328.clash.app.main.settings.preference.Screen
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.main.settings.preference.UniqueList
import com.github.kr328.clash.app.text.T

/**
 * Entry point that takes only the view model and draws all its rows inside Screen.
 */
@Composable
fun NetworkProperties(vm: ViewModel) {
    Screen {
        NetworkPropertiesContent(vm)
    }
}

@Composable
internal fun ScreenScope.OutboundSettings(outbound: Network.Outbound, vm: ViewModel) {
    // Toggling sends a copy of outbound with only ipv6 replaced, so every other outbound field
    // keeps the value it had in this composition.
    Switch(
        outbound.ipv6,
        { vm.setOutbound(outbound.copy(ipv6 = it)) },
        { Text(T.settings_network_outbound_ipv6_title()) },
        {
            // The summary follows the current value, not the action the switch would take.
            Text(
                if (outbound.ipv6)
                    T.settings_network_outbound_ipv6_summary_enable()
                else
                    T.settings_network_outbound_ipv6_summary_disable()
            )
        },
    )
}

/**
 * The outbound and resolver categories without the bootstrap servers; NetworkProperties shows the
 * fuller NetworkPropertiesContent.
 */
@Composable
internal fun ScreenScope.OutboundAndResolverContent(vm: ViewModel) {
    // Both values are read during composition, so every setter and summary below sees the
    // latest emitted state and the screen recomposes when it changes.
    val outbound = vm.outbound.collectAsState(null).value ?: return
    // Nothing below is drawn until both flows have emitted a non-null value, since collectAsState
    // starts from null and the function returns early on either null.
    val resolver = vm.resolver.collectAsState(null).value ?: return

    Category(title = { Text(T.settings_network_outbound_name()) }) {
        OutboundSettings(outbound, vm)
    }

    Category(title = { Text(T.settings_network_resolver_name()) }) {
        // The summary gets the list size as a Long; for example, two primary servers pass 2.
        NameServerList(
            resolver.primaryServers,
            { vm.setResolver(resolver.copy(primaryServers = it)) },
            { Text(T.settings_network_resolver_primary_server_title()) },
            { Text(T.settings_network_resolver_primary_server_summary(resolver.primaryServers.size.toLong())) },
        )

        NameServerList(
            resolver.fallbackServers,
            { vm.setResolver(resolver.copy(fallbackServers = it)) },
            { Text(T.settings_network_resolver_fallback_servers_title()) },
            { Text(T.settings_network_resolver_fallback_servers_summary_some(resolver.fallbackServers.size.toLong())) },
        )

        // The fallback filter is nested, so each change copies the filter with one field replaced
        // and then copies resolver around it. Turning geoip on keeps geoipCode, ipcidr and domains
        // exactly as they were in this snapshot.
        Switch(
            resolver.fallbackFilter.geoip,
            { vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(geoip = it))) },
            { Text(T.settings_network_resolver_fallback_geoip_title()) },
            { Text(if (resolver.fallbackFilter.geoip) T.settings_network_resolver_fallback_geoip_summary_enable() else T.settings_network_resolver_fallback_geoip_summary_disable()) },
        )

        // Edited text is written into geoipCode through the same nested copy, with the rest of the
        // filter unchanged.
        TextField(
            resolver.fallbackFilter.geoipCode,
            { vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(geoipCode = it))) },
            { Text(T.settings_network_resolver_fallback_geoip_code_title()) },
            {
                // An empty code shows the "none" summary instead of an empty value.
                if (resolver.fallbackFilter.geoipCode.isNotEmpty()) {
                    Text(T.settings_network_resolver_fallback_geoip_code_summary_some(resolver.fallbackFilter.geoipCode))
                } else {
                    Text(T.settings_network_resolver_fallback_geoip_code_summary_none())
                }
            },
        )

        // New entries come from FallbackIpCidrEditor and rows from FallbackIpCidrItem. The edited
        // list replaces ipcidr through the same nested copy as the switch above.
        UniqueList(
            resolver.fallbackFilter.ipcidr,
            { vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(ipcidr = it))) },
            { Text(T.settings_network_resolver_fallback_ipcidr_title()) },
            {
                // The count text is used only for a non-empty list; an empty list gets its own
                // "none" summary.
                if (resolver.fallbackFilter.ipcidr.isNotEmpty()) {
                    Text(T.settings_network_resolver_fallback_ipcidr_summary_some(resolver.fallbackFilter.ipcidr.size.toLong()))
                } else {
                    Text(T.settings_network_resolver_fallback_ipcidr_summary_none())
                }
            },
            newItem = { FallbackIpCidrEditor(this) },
            item = { FallbackIpCidrItem(it) },
        )

        // Same shape as the IP CIDR list, but it writes the domains field and uses the domain
        // editor and row composables.
        UniqueList(
            resolver.fallbackFilter.domains,
            { vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(domains = it))) },
            { Text(T.settings_network_resolver_fallback_hosts_title()) },
            {
                if (resolver.fallbackFilter.domains.isNotEmpty()) {
                    Text(T.settings_network_resolver_fallback_hosts_summary_some(resolver.fallbackFilter.domains.size.toLong()))
                } else {
                    Text(T.settings_network_resolver_fallback_hosts_summary_none())
                }
            },
            newItem = { FallbackDomainEditor(this) },
            item = { FallbackDomainItem(it) },
        )
    }
}

/**
 * The caller supplies the list, the change callback and both texts, so the caller alone decides
 * which resolver field the edited list is written back to.
 */
@Composable
internal fun ScreenScope.NameServerList(
    value: List<String>,
    change: (List<String>) -> Unit,
    title: @Composable () -> Unit,
    summary: @Composable () -> Unit,
) {
    // Primary and fallback lists differ only in title and summary; both share the name-server
    // editor and item rows.
    UniqueList(
        value,
        change,
        title,
        summary,
        newItem = { NameServerEditor(this) },
        item = { NameServerItem(it) },
    )
}
