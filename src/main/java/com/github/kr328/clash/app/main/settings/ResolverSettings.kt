/*
 * Lays out the DNS resolver preferences inside a screen scope: three name-server lists, a GeoIP
 * fallback switch and code field, and two fallback filter lists. Every edit copies the Resolver
 * this class was built with, replaces one field (or one field of `fallbackFilter`), and hands the
 * result to `setResolver`. All other fields therefore keep the values of that snapshot. The GeoIP
 * switch is enabled only when fallback servers exist. The GeoIP code field also needs the switch
 * to be on.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Network
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.main.settings.preference.TextField
import com.github.kr328.clash.app.main.settings.preference.UniqueList
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable

class ResolverSettings(private val resolver: Network.Resolver, private val vm: ViewModel) {
    @Composable
    operator fun invoke(preferenceScope: ScreenScope) {
        // The summary passes the server count as a Long to the localized formatter; for example,
        // two primary servers give `summary(2)`.
        preferenceScope.NameServerList(
            title = { Text(t.settings_network_resolver_primary_server_title()) },
            value = resolver.primaryServers,
            change = {
                vm.setResolver(resolver.copy(primaryServers = it))
            },
            summary = {
                Text(
                    I18nComposable.Settings.Network.Resolver.PrimaryServer(t).summary(
                        resolver.primaryServers.size.toLong()
                    )
                )
            },
        )
        // Computed once per composition from the snapshot and reused by the fallback summary and
        // by the enabled state of the GeoIP switch and code field below.
        val hasFallback = resolver.fallbackServers.isNotEmpty()

        preferenceScope.NameServerList(
            title = { Text(t.settings_network_resolver_fallback_servers_title()) },
            value = resolver.fallbackServers,
            change = {
                vm.setResolver(resolver.copy(fallbackServers = it))
            },
            summary = {
                if (hasFallback) {
                    // With servers configured, the count goes to the `some` formatter. With an
                    // empty list, the fixed "none" string is shown instead of a count of zero.
                    Text(
                        I18nComposable.Settings.Network.Resolver.FallbackServers.Summary(t).some(
                            resolver.fallbackServers.size.toLong()
                        )
                    )
                } else {
                    val summary = remember(t) {
                        t.settings_network_resolver_fallback_servers_summary_none()
                    }
                    Text(summary)
                }
            },
        )

        preferenceScope.NameServerList(
            title = { Text(t.settings_network_resolver_bootstrap_servers_title()) },
            value = resolver.bootstrapServers,
            change = {
                vm.setResolver(resolver.copy(bootstrapServers = it))
            },
            summary = {
                Text(
                    I18nComposable.Settings.Network.Resolver.BootstrapServers(t).summary(
                        resolver.bootstrapServers.size.toLong()
                    )
                )
            }
        )

        // GeoIP filtering only applies when fallback servers are configured
        preferenceScope.Switch(
            enabled = hasFallback,
            checked = resolver.fallbackFilter.geoip,
            onCheckedChange = {
                vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(geoip = it)))
            },
            title = { Text(t.settings_network_resolver_fallback_geoip_title()) },
            summary = {
                val summary = if (resolver.fallbackFilter.geoip)
                    remember(t) { t.settings_network_resolver_fallback_geoip_summary_enable() }
                else
                    remember(t) { t.settings_network_resolver_fallback_geoip_summary_disable() }

                Text(summary)
            },
        )

        // Editable only when fallback servers exist and GeoIP filtering is on. For example, with
        // one fallback server but `geoip` false, the field is disabled.
        preferenceScope.TextField(
            enabled = hasFallback && resolver.fallbackFilter.geoip,
            value = resolver.fallbackFilter.geoipCode,
            onValueChange = {
                vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(geoipCode = it)))
            },
            title = { Text(t.settings_network_resolver_fallback_geoip_code_title()) },
            summary = { Text(resolver.fallbackFilter.geoipCode) },
            validator = NotBlankValidator,
        )

        // Unlike the GeoIP rows, this list and the domain list below are not gated on
        // `hasFallback`. New entries come from `FallbackIpCidrEditor`, and each existing entry is
        // drawn by `FallbackIpCidrItem`.
        preferenceScope.UniqueList(
            title = { Text(t.settings_network_resolver_fallback_ipcidr_title()) },
            value = resolver.fallbackFilter.ipcidr,
            setValue = {
                vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(ipcidr = it)))
            },
            summary = {
                Text(
                    I18nComposable.Settings.Network.Resolver.FallbackIpcidr.Summary(t).some(
                        resolver.fallbackFilter.ipcidr.size.toLong()
                    )
                )
            },
            newItem = { FallbackIpCidrEditor(this) },
            item = { FallbackIpCidrItem(it) },
        )

        // Follows the same pattern as the IP-CIDR list, but writes `fallbackFilter.domains` and
        // summarizes the domain count.
        preferenceScope.UniqueList(
            title = { Text(t.settings_network_resolver_fallback_hosts_title()) },
            value = resolver.fallbackFilter.domains,
            setValue = {
                vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(domains = it)))
            },
            summary = {
                Text(
                    I18nComposable.Settings.Network.Resolver.FallbackHosts.Summary(t).some(
                        resolver.fallbackFilter.domains.size.toLong()
                    )
                )
            },
            newItem = { FallbackDomainEditor(this) },
            item = { FallbackDomainItem(it) },
        )
    }
}
