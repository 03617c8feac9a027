/*
 * Wraps the listener endpoints of the API: getAll reads each listener's enabled flag and optional
 * status keyed by Type, setEnabled switches one on or off, getConfig reads one config and
 * patchConfig sends a config back. Status and Config are sealed hierarchies whose subclass is
 * picked by the serial name in the type field, so each SerialName must match the name of a Type
 * constant. To edit a config, read it with getConfig, change a copy and pass that copy to
 * patchConfig.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.request
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class Listeners(private val api: API) {
    /**
     * The declaration order is the order the overview shows them in.
     */
    @Serializable
    enum class Type {
        /**
         * getAll decodes these names as map keys, and the other calls put them into the path
         * through string templates, so SYSTEM_PROXY becomes /listeners/SYSTEM_PROXY/config;
         * renaming a constant changes what is sent and accepted.
         */
        VPN, TUN, SYSTEM_PROXY, HTTP_AND_SOCKS5, TRANSPORT_PROXY, REDIRECT, EXTERNAL_CONTROLLER, DNS,
    }

    /**
     * status is null while the listener is off. Status and Config carry their listener's Type
     * name in "type".
     */
    @Serializable
    data class Listener(val enabled: Boolean, val status: Status? = null) {
        /**
         * The subclass is chosen from the type field, so a status whose type is TUN decodes to TUN
         * with its address and its routeInserted, dnsHijacked and boosted flags.
         */
        @Serializable
        sealed class Status {
            @Serializable
            @SerialName("VPN")
            data class VPN(val hasChanges: Boolean, val dnsHijacked: Boolean, val systemProxyListening: Boolean) : Status()

            @Serializable
            @SerialName("TUN")
            data class TUN(val address: String, val routeInserted: Boolean, val dnsHijacked: Boolean, val boosted: Boolean) : Status()

            @Serializable
            @SerialName("SYSTEM_PROXY")
            data class SystemProxy(val listenAt: String) : Status()

            @Serializable
            @SerialName("HTTP_AND_SOCKS5")
            data class HTTPSocks5(val listenAt: String, val users: List<String>) : Status()

            @Serializable
            @SerialName("TRANSPORT_PROXY")
            data class TransProxy(val listenAt: String, val udp: Boolean) : Status()

            @Serializable
            @SerialName("REDIRECT")
            data class Redirect(val listenAt: String) : Status()

            @Serializable
            @SerialName("EXTERNAL_CONTROLLER")
            data class ExternalController(val listenAt: String, val secret: String) : Status()

            @Serializable
            @SerialName("DNS")
            data class DNS(
                val listenAt: String,
                val ipv6: Boolean,
                val useHosts: Boolean,
                val enable: Boolean,
                val fakeIpRange: String,
            ) : Status()
        }

        /**
         * Holds settable options, which differ from the reported Status: TUN has autoRoute and
         * boost here against routeInserted and boosted there, and DNS has no enable or
         * fakeIpRange.
         */
        @Serializable
        sealed class Config {
            @Serializable
            @SerialName("VPN")
            data class VPN(
                val dnsHijack: Boolean,
                val routeMode: RouteMode,
                val accessControl: AccessControlConfig,
                val systemProxy: Boolean,
                val systemProxyExcludes: List<String>,
            ) : Config() {
                enum class RouteMode { AsDefault, ExcludesPrivate, None }

                @Serializable
                data class AccessControlConfig(val mode: Mode, val packages: List<String>) {
                    enum class Mode { AllowAll, AllowPackages, DisallowPackages }
                }
            }

            @Serializable
            @SerialName("TUN")
            data class TUN(val address: String, val autoRoute: Boolean, val dnsHijack: Boolean, val boost: Boolean) : Config()

            /**
             * The property name is the JSON key, so this config reads listenAddr while the other
             * listeners use listenAt.
             */
            @Serializable
            @SerialName("SYSTEM_PROXY")
            data class SystemProxy(val listenAddr: String, val excludes: List<String>) : Config()

            /**
             * users is a map here, while the HTTPSocks5 status reports users as a list of strings.
             */
            @Serializable
            @SerialName("HTTP_AND_SOCKS5")
            data class HTTPSocks5(val listenAt: String, val users: Map<String, String>) : Config()

            @Serializable
            @SerialName("TRANSPORT_PROXY")
            data class TransProxy(val listenAt: String) : Config()

            @Serializable
            @SerialName("REDIRECT")
            data class Redirect(val listenAt: String) : Config()

            @Serializable
            @SerialName("EXTERNAL_CONTROLLER")
            data class ExternalController(val listenAt: String, val secret: String) : Config()

            @Serializable
            @SerialName("DNS")
            data class DNS(val listenAt: String, val ipv6: Boolean, val useHosts: Boolean) : Config()
        }
    }

    suspend fun getAll(): Map<Type, Listener> = api.http.request<Map<Type, Listener>>("/listeners")

    suspend fun setEnabled(type: Type, enabled: Boolean) {
        // Sends PATCH with a one-key body, for example {"enabled": false} to /listeners/TUN to
        // turn TUN off.
        api.http.request<Map<String, Boolean>, Unit>("/listeners/$type", RequestBuilder.Method.PATCH, mapOf("enabled" to enabled))
    }

    suspend fun getConfig(type: Type): Listener.Config = api.http.request<Listener.Config>("/listeners/$type/config")

    /**
     * The config's "type" names the listener it belongs to.
     */
    suspend fun patchConfig(config: Listener.Config) {
        // The path names no listener, so the type field written for the subclass is what selects
        // the listener to change.
        api.http.request<Listener.Config, Unit>("/listeners/config", RequestBuilder.Method.PATCH, config)
    }
}
