package com.github.kr328.clash.app.main.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode
import com.github.kr328.clash.app.text.getT

/**
 * Each lambda is stored once in this object, so every recomposition and call site gets the same
 * instance.
 */
internal object ComposableSingletons {
    internal object NetworkKt {
        /**
         * The title is looked up again only when the text source `t` changes, not on every
         * recomposition.
         */
        val `lambda-1`: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_enhanced_mode_title() }

            Text(title)
        }

        /**
         * The badge is hidden in inspection mode and fades in and out at runtime.
         */
        val `lambda-2`: @Composable (RowScope.() -> Unit) = {
            AnimatedVisibility(
                visible = !(LocalInspectionMode.current),
                enter = fadeIn(),
                exit = fadeOut()
            ) {

                RandomBadgeItem()
            }
        }

        val `lambda-3`: @Composable (RowScope.() -> Unit) = {
            EnhancedModeController()
        }

        val `lambda-4`: @Composable () -> Unit = {
            val t = getT()

            val name = remember(t) { t.settings_network_outbound_name() }

            Text(name)
        }

        val `lambda-5`: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_outbound_ipv6_title() }

            Text(title)
        }

        val `lambda-6`: @Composable () -> Unit = {
            val t = getT()

            val name = remember(t) { t.settings_network_resolver_name() }

            Text(name)
        }

        val `lambda-7`: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_resolver_primary_server_title() }

            Text(title)
        }

        val `lambda-8`: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_resolver_fallback_servers_title() }

            Text(title)
        }

        val `lambda-9`: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_resolver_bootstrap_servers_title() }

            Text(title)
        }

        val `lambda-10`: @Composable (RowScope.() -> Unit) = {
            InlineBadgeItem()
        }

        /**
         * Stored and displayed as free text with no options or suggestions, so any string the user
         * enters is passed on unchecked.
         */
        val `lambda-11`: @Composable (() -> Unit)? = {
            val t = getT()

            BaseItem(
                name = t.settings_network_tun_address_name(),
                value = Config.tunAddress.value,
                editable = Editable(
                    metadata = EditMetadata(
                        title = t.settings_network_tun_address_name(),
                        placeholder = t.settings_network_tun_address_desc(),
                    ),
                    options = emptyList(),
                    suggestions = emptyList(),
                    set = {
                        Config.tunAddress.set(it)
                        ClashStart.stop()
                    },
                ),
            )
        }

        val `lambda-12`: @Composable (RowScope.() -> Unit) = {
            InlineBadgeItem()
        }

        val `lambda-13`: @Composable (RowScope.() -> Unit) = {
            SwitchItem(Config.ipv6)
        }

        val `lambda-14`: @Composable (RowScope.() -> Unit) = {
            NumberItem(Config.mtu)
        }

        val `lambda-15`: @Composable (RowScope.() -> Unit) = {
            DnsHijackingSelector()
        }

        val `lambda-16`: @Composable () -> Unit = {
            EnhancedModeController()
        }

        /**
         * The shown value and every option use the enum constant's name, so picking an option
         * always round-trips through `valueOf`.
         */
        val `lambda-17`: @Composable (() -> Unit)? = {
            val t = getT()

            BaseItem(
                name = t.settings_network_tun_stack_title(),
                value = Config.tunStack.value.name,
                editable = Editable(
                    metadata = EditMetadata(
                        title = t.settings_network_tun_stack_title(),
                        placeholder = t.settings_network_tun_stack_desc(),
                    ),
                    options =
                        TunStack.entries.map {
                            // `valueOf` in `set` throws `IllegalArgumentException` for any string
                            // that is not an exact constant name. Options built from `entries`
                            // keep it within that set.
                            EditOption(
                                name = it.name,
                                value = it.name,
                            )
                        },
                    suggestions = emptyList(),
                    set = {
                        Config.tunStack.set(TunStack.valueOf(it))
                    },
                ),
            )
        }

        val `lambda-18`: @Composable () -> Unit = {
            RandomBadgeItem()
        }

        val `lambda-19`: @Composable () -> Unit = {
            InlineBadgeItem()
        }

        /**
         * The value shown is the text "true" or "false", depending on whether the override
         * resolver has any fallback servers.
         */
        val `lambda-20`: @Composable (() -> Unit)? = {
            val t = getT()
            val backStack = LocalNavBackStack.current
            val isPreview = LocalInspectionMode.current

            val eventSink = {
                backStack.navigate(IDnsConfig)
            }
            BaseItem(
                name = t.settings_network_dns_hijacking_title(),
                value = Config.dnsOverrides.value.resolver.fallback.isNotEmpty().toString(),
                enabled = !(isPreview),
                action = eventSink,
            )
        }

        val `lambda-21`: @Composable (() -> Unit)? = {
            ResolverConfigBaseItem(Config.dnsOverrides)
        }

        val `lambda-22`: @Composable () -> Unit = {
            ResolverConfigInlineBadge(Config.dnsOverrides)
        }

        /**
         * The primary server must always be set, so "none" is not offered. Fallback and bootstrap
         * below allow it.
         */
        val `lambda-23`: @Composable () -> Unit = {
            val t = getT()

            ResolverConfigEditable(
                flow = Config.dnsOverrides,
                title = t.settings_network_resolver_primary_server_title(),
                supportNone = false,
                placeholder = t.settings_network_resolver_primary_server_desc(),
                get = Resolver::primary,
                setter = { resolver, value -> resolver.copy(primary = value) },
            )
        }

        val `lambda-24`: @Composable () -> Unit = {
            val t = getT()

            ResolverConfigEditable(
                flow = Config.dnsOverrides,
                title = t.settings_network_resolver_fallback_servers_title(),
                supportNone = true,
                placeholder = t.settings_network_resolver_fallback_servers_desc(),
                get = Resolver::fallback,
                setter = { resolver, value -> resolver.copy(fallback = value) },
            )
        }

        val `lambda-25`: @Composable () -> Unit = {
            val t = getT()

            ResolverConfigEditable(
                flow = Config.dnsOverrides,
                title = t.settings_network_resolver_bootstrap_servers_title(),
                supportNone = true,
                placeholder = t.settings_network_resolver_bootstrap_servers_desc(),
                get = Resolver::bootstrap,
                setter = { resolver, value -> resolver.copy(bootstrap = value) },
            )
        }

        /**
         * The three badges below share the `dnsOverrides` flow and differ only in the notice key
         * looked up through `r`.
         */
        val `lambda-26`: @Composable () -> Unit = {
            ResolverConfigInlineBadge(Config.dnsOverrides, r("dns_ipv6_mode_notice_no_proxy_provider", getT()))
        }

        val `lambda-27`: @Composable () -> Unit = {
            ResolverConfigInlineBadge(Config.dnsOverrides, r("dns_override_notice_no_proxy_provider", getT()))
        }

        val `lambda-28`: @Composable () -> Unit = {
            ResolverConfigInlineBadge(Config.dnsOverrides, r("dns_hijacking_notice_no_proxy_provider", getT()))
        }

        val `lambda-29`: @Composable () -> Unit = {
            InlineBadgeItem()
        }

        val `lambda-30`: @Composable (() -> Unit)? = {
            EnhancedModeController()
        }

        val `lambda-31`: @Composable (RowScope.() -> Unit) = {
            InlineBadgeItem()
        }

        val `lambda-32`: @Composable (RowScope.() -> Unit) = {
            SwitchItem(Config.ipv6)
        }

        val `lambda-33`: @Composable (RowScope.() -> Unit) = {
            NumberItem(Config.mtu)
        }

        val `lambda-34`: @Composable (RowScope.() -> Unit) = {
            InlineBadgeItem()
        }

        val `lambda-35`: @Composable (RowScope.() -> Unit) = {
            SwitchItem(Config.bypassPrivateNetwork)
        }

        val `lambda-36`: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_iface_auto_detect_title() }

            Text(title)
        }
    }
}
