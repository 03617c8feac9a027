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

/**
 * Every change callback copies this resolver snapshot and hands the whole object to
 * vm.setResolver, so the instance must be rebuilt with the updated resolver; otherwise a second
 * edit starts from stale values and drops the first.
 */
class ResolverSettings(private val resolver: Network.Resolver, private val vm: ViewModel) {
    @Composable
    operator fun invoke(preferenceScope: ScreenScope) {
        // The summary shows the list size, so it updates whenever the list grows or shrinks.
        preferenceScope.NameServerList(
            title = { Text(t.settings_network_resolver_primary_servers_name()) },
            value = resolver.primaryServers,
            change = {
                vm.setResolver(resolver.copy(primaryServers = it))
            },
            summary = {
                Text(
                    I18nComposable.Settings.Network.Resolver.PrimaryServers.summary(
                        t,
                        resolver.primaryServers.size
                    )
                )
            },
        )
        // Computed once and shared by the fallback summary, the GeoIP switch and the GeoIP code
        // field, so all three agree on whether fallback servers exist.
        val hasFallback = resolver.fallbackServers.isNotEmpty()

        preferenceScope.NameServerList(
            title = { Text(t.settings_network_resolver_fallback_servers_name()) },
            value = resolver.fallbackServers,
            change = {
                vm.setResolver(resolver.copy(fallbackServers = it))
            },
            summary = {
                if (hasFallback) {
                    // Only reached when the list is non-empty, so the count here is at least one.
                    Text(
                        I18nComposable.Settings.Network.Resolver.FallbackServers.Summary.some(
                            t,
                            resolver.fallbackServers.size
                        )
                    )
                } else {
                    // Cached per translator, so the text is rebuilt only when t changes.
                    val summary = remember(t) {
                        t.settings_network_resolver_fallback_servers_summary_none()
                    }
                    Text(summary)
                }
            },
        )

        preferenceScope.NameServerList(
            title = { Text(t.settings_network_resolver_bootstrap_servers_name()) },
            value = resolver.bootstrapServers,
            change = {
                vm.setResolver(resolver.copy(bootstrapServers = it))
            },
            summary = {
                Text(
                    I18nComposable.Settings.Network.Resolver.BootstrapServers.summary(
                        t,
                        resolver.bootstrapServers.size
                    )
                )
            }
        )

        // GeoIP filtering only applies when fallback servers are configured
        com.github.kr328.clash.app.main.settings.preference.Switch(
            enabled = hasFallback,
            value = resolver.fallbackFilter.geoip,
            onValueChange = {
                vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(geoip = it)))
            },
            title = { Text(t.settings_network_resolver_fallback_geoip_name()) },
            summary = {
                val summary = if (resolver.fallbackFilter.geoip)
                    remember(t) { t.settings_network_resolver_fallback_geoip_summary_enable() }
                else
                    remember(t) { t.settings_network_resolver_fallback_geoip_summary_disable() }

                Text(summary)
            },
        )

        // Enabled only when fallback servers exist and GeoIP filtering is on, since the code has
        // no effect otherwise.
        com.github.kr328.clash.app.main.settings.preference.TextField(
            enabled = hasFallback && resolver.fallbackFilter.geoip,
            value = resolver.fallbackFilter.geoipCode,
            onValueChange = {
                vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(geoipCode = it)))
            },
            title = { Text(t.settings_network_resolver_fallback_geoip_code_name()) },
            summary = { Text(resolver.fallbackFilter.geoipCode) },
            validator = NotBlankValidator,
        )

        // Unlike the GeoIP controls, this list is not tied to hasFallback.
        com.github.kr328.clash.app.main.settings.preference.UniqueList(
            title = { Text(t.settings_network_resolver_fallback_ipcidr_name()) },
            value = resolver.fallbackFilter.ipcidr,
            change = {
                vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(ipcidr = it)))
            },
            content = {
                Text(
                    I18nComposable.Settings.Network.Resolver.FallbackIpcidr.summary(
                        t,
                        resolver.fallbackFilter.ipcidr.size
                    )
                )
            },
            dialogTitle = { Text(t.settings_network_resolver_fallback_ipcidr_name()) },
            placeholder = { Text(t.settings_network_resolver_fallback_ipcidr_placeholder()) },
        )

        com.github.kr328.clash.app.main.settings.preference.UniqueList(
            title = { Text(t.settings_network_resolver_fallback_domain_name()) },
            value = resolver.fallbackFilter.domains,
            change = {
                vm.setResolver(resolver.copy(fallbackFilter = resolver.fallbackFilter.copy(domains = it)))
            },
            content = {
                Text(
                    I18nComposable.Settings.Network.Resolver.FallbackDomain.summary(
                        t,
                        resolver.fallbackFilter.domains.size
                    )
                )
            },
            dialogTitle = { Text(t.settings_network_resolver_fallback_domain_name()) },
            placeholder = { Text(t.settings_network_resolver_fallback_domain_placeholder()) },
        )
    }
}
