/*
 * Holds label composables for network settings as properties of the nested Network object. Each
 * one reads the current text table through getT(), remembers the one string it needs keyed on that
 * table, and renders it with Text. None takes arguments or keeps state besides that remembered
 * string.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.getT

/**
 * Each lambda is stored once in this object, so every recomposition and call site gets the same
 * instance.
 */
internal object SettingsTitles {
    /**
     * Each property here is initialized once, when Network is first accessed, not on each
     * composition.
     */
    internal object Network {
        val outboundName: @Composable () -> Unit = {
            val t = getT()

            val name = remember(t) { t.settings_network_outbound_name() }

            Text(name)
        }

        val outboundIpv6Title: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_outbound_ipv6_title() }

            Text(title)
        }

        val resolverName: @Composable () -> Unit = {
            val t = getT()

            val name = remember(t) { t.settings_network_resolver_name() }

            Text(name)
        }

        val resolverPrimaryServerTitle: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_resolver_primary_server_title() }

            Text(title)
        }

        val resolverFallbackServersTitle: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_resolver_fallback_servers_title() }

            Text(title)
        }

        val resolverBootstrapServersTitle: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_resolver_bootstrap_servers_title() }

            Text(title)
        }

        /**
         * As with the other labels, a new table reruns only this remember block, since each
         * property remembers its own string.
         */
        val ifaceAutoDetectTitle: @Composable () -> Unit = {
            val t = getT()

            val title = remember(t) { t.settings_network_iface_auto_detect_title() }

            Text(title)
        }
    }
}
