/*
 * Exposes localized strings from an I18nImpl to Jetpack Compose through inline wrapper classes
 * whose nesting mirrors the IMPL method names. For example, Settings.Network.Hosts.Summary.some
 * forwards to settings_network_hosts_summary_some. Every function calls IMPL inside remember, so
 * the text is produced on first composition at that call site and reused on recomposition until a
 * key changes. The keys are IMPL, plus DefaultFormatter and every argument for functions that take
 * arguments. Each nested class wraps its own I18nImpl and is built directly from one; nothing here
 * derives a nested wrapper from its enclosing class.
 */
package com.github.kr328.clash.i18n

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

@Stable
@JvmInline
value class I18nComposable(private val IMPL: I18nImpl) {

  @Composable
  fun app_name(): String {
    // No-argument strings are keyed on IMPL alone, without DefaultFormatter. Only a different,
    // unequal I18nImpl refreshes the cached text, so any change inside the same IMPL instance is
    // not picked up here.
    return remember(IMPL) {
      IMPL.app_name()
    }
  }

  /**
   * This is a nested value class, not an inner class, so it cannot reach the enclosing wrapper's
   * IMPL and must be given its own I18nImpl.
   */
  @Stable
  @JvmInline
  value class Overview(private val IMPL: I18nImpl) {

    @Stable
    @JvmInline
    value class Status(private val IMPL: I18nImpl) {

      @Stable
      @JvmInline
      value class Descriptions(private val IMPL: I18nImpl) {

        @Composable
        fun running(value: String): String {
          // Keys include the argument. Calling running("a") again with "a" reuses the cached
          // string, while running("b") calls IMPL again and replaces what this call site holds.
          return remember(IMPL, DefaultFormatter, value) {
            IMPL.overview_status_descriptions_running(value)
          }
        }

        @Composable
        fun error(value: String): String {
          // Caching is per call position in the composition, not global. Two separate error(...)
          // calls with the same text each remember their own copy and each call IMPL once.
          return remember(IMPL, DefaultFormatter, value) {
            IMPL.overview_status_descriptions_error(value)
          }
        }
      }
    }

    @Stable
    @JvmInline
    value class Statistics(private val IMPL: I18nImpl) {

      @Stable
      @JvmInline
      value class Providers(private val IMPL: I18nImpl) {

        @Composable
        fun updated_at(value: String): String {
          // The value arrives as a ready String; this function only hands it to IMPL and does no
          // date or time handling of its own.
          return remember(IMPL, DefaultFormatter, value) {
            IMPL.overview_statistics_providers_updated_at(value)
          }
        }
      }
    }

    @Stable
    @JvmInline
    value class Listeners(private val IMPL: I18nImpl) {

      @Stable
      @JvmInline
      value class Fields(private val IMPL: I18nImpl) {

        @Composable
        fun listen_at(): String {
          // It takes no argument, so after the first composition this call site keeps returning
          // the same string for as long as IMPL stays equal.
          return remember(IMPL) {
            IMPL.overview_listeners_fields_listen_at()
          }
        }
      }
    }
  }

  /**
   * This Status is a different type from Overview.Status even though the simple names match, so
   * code referring to it must name the right parent.
   */
  @Stable
  @JvmInline
  value class Profiles(private val IMPL: I18nImpl) {

    @Stable
    @JvmInline
    value class Status(private val IMPL: I18nImpl) {

      @Stable
      @JvmInline
      value class UpdateProfile(private val IMPL: I18nImpl) {

        @Composable
        fun message(value: String): String {
          // The argument is a key, so a new message string produces a fresh IMPL call on the next
          // recomposition that sees it.
          return remember(IMPL, DefaultFormatter, value) {
            IMPL.profiles_status_update_profile_message(value)
          }
        }
      }

      @Stable
      @JvmInline
      value class Errors(private val IMPL: I18nImpl) {

        @Composable
        fun update(value0: String, value1: String): String {
          // With four keys this uses remember's vararg-key form. The cached text is rebuilt if
          // either value changes, and passing the same two strings in swapped order also counts as
          // a change.
          return remember(IMPL, DefaultFormatter, value0, value1) {
            IMPL.profiles_status_errors_update(value0, value1)
          }
        }
      }
    }

    @Stable
    @JvmInline
    value class EditProfile(private val IMPL: I18nImpl) {

      @Stable
      @JvmInline
      value class Status(private val IMPL: I18nImpl) {

        @Composable
        fun fetching_providers(value0: Long, value1: Long): String {
          // Both counts are Long keys compared by value. Going from (3, 10) to (4, 10) costs one
          // new IMPL call, and later recompositions with (4, 10) reuse that string.
          return remember(IMPL, DefaultFormatter, value0, value1) {
            IMPL.profiles_edit_profile_status_fetching_providers(value0, value1)
          }
        }
      }

      @Stable
      @JvmInline
      value class Providers(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class RequiresUpload(private val IMPL: I18nImpl) {

          @Composable
          fun n(value0: Long): String {
            // The single Long is the only caller-supplied key. The same count across
            // recompositions returns the cached text, while a different count calls IMPL again.
            return remember(IMPL, DefaultFormatter, value0) {
              IMPL.profiles_edit_profile_providers_requires_upload_n(value0)
            }
          }
        }
      }

      /**
       * These four functions share one key pattern but forward to four different IMPL methods. The
       * same message passed to store and to upload_file therefore yields two independent cached
       * values.
       */
      @Stable
      @JvmInline
      value class Errors(private val IMPL: I18nImpl) {

        @Composable
        fun store(value: String): String {
          return remember(IMPL, DefaultFormatter, value) {
            IMPL.profiles_edit_profile_errors_store(value)
          }
        }

        @Composable
        fun update_config(value: String): String {
          return remember(IMPL, DefaultFormatter, value) {
            IMPL.profiles_edit_profile_errors_update_config(value)
          }
        }

        @Composable
        fun upload_file(value: String): String {
          return remember(IMPL, DefaultFormatter, value) {
            IMPL.profiles_edit_profile_errors_upload_file(value)
          }
        }

        @Composable
        fun download_resource(value: String): String {
          return remember(IMPL, DefaultFormatter, value) {
            IMPL.profiles_edit_profile_errors_download_resource(value)
          }
        }
      }

      @Stable
      @JvmInline
      value class AutoUpdate(private val IMPL: I18nImpl) {

        @Composable
        fun disabled(): String {
          // Keyed only on IMPL, like every other function here that takes no argument.
          return remember(IMPL) {
            IMPL.profiles_edit_profile_auto_update_disabled()
          }
        }
      }
    }

    /**
     * local and remote forward to separate IMPL methods, so the same input can render differently
     * depending on which one is called.
     */
    @Stable
    @JvmInline
    value class UpdatedAt(private val IMPL: I18nImpl) {

      @Composable
      fun local(value: String): String {
        return remember(IMPL, DefaultFormatter, value) {
          IMPL.profiles_updated_at_local(value)
        }
      }

      @Composable
      fun remote(value: String): String {
        return remember(IMPL, DefaultFormatter, value) {
          IMPL.profiles_updated_at_remote(value)
        }
      }
    }

    @Composable
    fun new_profile(): String {
      // This string sits directly on Profiles rather than in a nested group, so it is reached with
      // one level fewer than the other profile strings.
      return remember(IMPL) {
        IMPL.profiles_new_profile()
      }
    }
  }

  @Stable
  @JvmInline
  value class Proxy(private val IMPL: I18nImpl) {

    @Stable
    @JvmInline
    value class GroupHeader(private val IMPL: I18nImpl) {

      @Composable
      fun without_now(value: String): String {
        // The single String argument is passed through unchanged; any formatting of it happens
        // inside IMPL.
        return remember(IMPL, DefaultFormatter, value) {
          IMPL.proxy_group_header_without_now(value)
        }
      }
    }
  }

  /**
   * Settings holds the deepest nesting in this file. Each path segment is its own value class that
   * only forwards to one IMPL method per leaf function.
   */
  @Stable
  @JvmInline
  value class Settings(private val IMPL: I18nImpl) {

    @Stable
    @JvmInline
    value class Preference(private val IMPL: I18nImpl) {

      @Composable
      fun done(): String {
        // The result is remembered once per call site and never recomputed unless IMPL changes.
        return remember(IMPL) {
          IMPL.settings_preference_done()
        }
      }
    }

    @Stable
    @JvmInline
    value class Profiles(private val IMPL: I18nImpl) {

      @Stable
      @JvmInline
      value class Updater(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class MaxRetryCount(private val IMPL: I18nImpl) {

          @Stable
          @JvmInline
          value class Summary(private val IMPL: I18nImpl) {

            @Composable
            fun some(value0: Long): String {
              // The count is a Long key. For example, moving a retry limit from 3 to 5 triggers
              // one new IMPL call at this call site.
              return remember(IMPL, DefaultFormatter, value0) {
                IMPL.settings_profiles_updater_max_retry_count_summary_some(value0)
              }
            }
          }
        }
      }
    }

    /**
     * Several groups below each declare a class named ListenAddress. They are distinct types, and
     * each summary forwards to the IMPL method for its own inbound.
     */
    @Stable
    @JvmInline
    value class Inbounds(private val IMPL: I18nImpl) {

      @Stable
      @JvmInline
      value class Transproxy(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class ListenAddress(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: String): String {
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_inbounds_transproxy_listen_address_summary(value)
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class Redirect(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class ListenAddress(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: String): String {
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_inbounds_redirect_listen_address_summary(value)
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class HttpAndSocks5(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class Users(private val IMPL: I18nImpl) {

          @Stable
          @JvmInline
          value class Summary(private val IMPL: I18nImpl) {

            @Composable
            fun some(value0: Long): String {
              // The value0 count is the key that refreshes this summary; equal counts reuse the
              // cached text.
              return remember(IMPL, DefaultFormatter, value0) {
                IMPL.settings_inbounds_http_and_socks5_users_summary_some(value0)
              }
            }
          }
        }

        @Stable
        @JvmInline
        value class ListenAddress(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: String): String {
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_inbounds_http_and_socks5_listen_address_summary(value)
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class SystemProxy(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class ListenAddress(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: String): String {
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_inbounds_system_proxy_listen_address_summary(value)
            }
          }
        }

        /**
         * Excludes wraps only a Summary group. Its some function takes a Long, unlike the
         * String-based summary of the sibling ListenAddress class.
         */
        @Stable
        @JvmInline
        value class Excludes(private val IMPL: I18nImpl) {

          @Stable
          @JvmInline
          value class Summary(private val IMPL: I18nImpl) {

            @Composable
            fun some(value0: Long): String {
              return remember(IMPL, DefaultFormatter, value0) {
                IMPL.settings_inbounds_system_proxy_excludes_summary_some(value0)
              }
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class Tun(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class DeviceAddress(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: String): String {
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_inbounds_tun_device_address_summary(value)
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class Vpn(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class AccessControlPackages(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value0: Long): String {
            // Unlike the String-based summaries of other inbounds, this one takes a Long, so
            // callers pass a count rather than preformatted text.
            return remember(IMPL, DefaultFormatter, value0) {
              IMPL.settings_inbounds_vpn_access_control_packages_summary(value0)
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class Dns(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class ListenAddress(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: String): String {
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_inbounds_dns_listen_address_summary(value)
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class ExternalController(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class ListenAddress(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: String): String {
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_inbounds_external_controller_listen_address_summary(value)
            }
          }
        }
      }
    }

    /**
     * Network mixes String and Long inputs among its leaf functions. Callers must match each
     * parameter type, since a wrong type will not compile against these wrappers.
     */
    @Stable
    @JvmInline
    value class Network(private val IMPL: I18nImpl) {

      @Stable
      @JvmInline
      value class Iface(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class Static(private val IMPL: I18nImpl) {

          @Stable
          @JvmInline
          value class Summary(private val IMPL: I18nImpl) {

            @Composable
            fun some(value: String): String {
              // Unlike most some functions in this file, which take a Long, this one takes a
              // String, and the cache follows that string's equality.
              return remember(IMPL, DefaultFormatter, value) {
                IMPL.settings_network_iface_static_summary_some(value)
              }
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class Hosts(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class Summary(private val IMPL: I18nImpl) {

          @Composable
          fun some(value: Long): String {
            // Keyed on the Long value, so adding or removing one host entry changes the key and
            // calls IMPL again.
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_network_hosts_summary_some(value)
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class FakeIp(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class Range(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: String): String {
            // The range arrives as text and is passed to IMPL unchanged; no parsing or validation
            // happens here.
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_network_fake_ip_range_summary(value)
            }
          }
        }

        @Stable
        @JvmInline
        value class Filter(private val IMPL: I18nImpl) {

          @Stable
          @JvmInline
          value class Summary(private val IMPL: I18nImpl) {

            @Composable
            fun some(value: Long): String {
              // A change in the Long count is the only caller-side trigger for recomputing this
              // text.
              return remember(IMPL, DefaultFormatter, value) {
                IMPL.settings_network_fake_ip_filter_summary_some(value)
              }
            }
          }
        }
      }

      @Stable
      @JvmInline
      value class Resolver(private val IMPL: I18nImpl) {

        @Stable
        @JvmInline
        value class PrimaryServer(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: Long): String {
            // The parameter is a Long here, even though the name refers to a single server.
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_network_resolver_primary_server_summary(value)
            }
          }
        }

        @Stable
        @JvmInline
        value class FallbackServers(private val IMPL: I18nImpl) {

          @Stable
          @JvmInline
          value class Summary(private val IMPL: I18nImpl) {

            @Composable
            fun some(value: Long): String {
              return remember(IMPL, DefaultFormatter, value) {
                // Cached per call site and keyed on IMPL, DefaultFormatter and the count.
                IMPL.settings_network_resolver_fallback_servers_summary_some(value)
              }
            }
          }
        }

        @Stable
        @JvmInline
        value class FallbackIpcidr(private val IMPL: I18nImpl) {

          @Stable
          @JvmInline
          value class Summary(private val IMPL: I18nImpl) {

            @Composable
            fun some(value: Long): String {
              return remember(IMPL, DefaultFormatter, value) {
                // Same pattern as its siblings: any count that compares unequal to the previous
                // one causes one new IMPL call.
                IMPL.settings_network_resolver_fallback_ipcidr_summary_some(value)
              }
            }
          }
        }

        @Stable
        @JvmInline
        value class FallbackHosts(private val IMPL: I18nImpl) {

          @Stable
          @JvmInline
          value class Summary(private val IMPL: I18nImpl) {

            @Composable
            fun some(value: Long): String {
              return remember(IMPL, DefaultFormatter, value) {
                // A count of 0 is still a distinct key and produces its own cached string.
                IMPL.settings_network_resolver_fallback_hosts_summary_some(value)
              }
            }
          }
        }

        @Stable
        @JvmInline
        value class FallbackGeoipCode(private val IMPL: I18nImpl) {

          @Stable
          @JvmInline
          value class Summary(private val IMPL: I18nImpl) {

            @Composable
            fun some(value: String): String {
              // Takes a String, unlike the Long-based fallback summaries beside it.
              return remember(IMPL, DefaultFormatter, value) {
                IMPL.settings_network_resolver_fallback_geoip_code_summary_some(value)
              }
            }
          }
        }

        @Stable
        @JvmInline
        value class BootstrapServers(private val IMPL: I18nImpl) {

          @Composable
          fun summary(value: Long): String {
            // This summary sits directly on BootstrapServers without a Summary group and takes a
            // Long count.
            return remember(IMPL, DefaultFormatter, value) {
              IMPL.settings_network_resolver_bootstrap_servers_summary(value)
            }
          }
        }
      }
    }
  }

  @Stable
  @JvmInline
  value class Startup(private val IMPL: I18nImpl) {

    @Stable
    @JvmInline
    value class CoreStatus(private val IMPL: I18nImpl) {

      @Composable
      fun message(value: String): String {
        // The status text is a key, so each new status value calls IMPL once and is then reused
        // until the text changes again.
        return remember(IMPL, DefaultFormatter, value) {
          IMPL.startup_core_status_message(value)
        }
      }
    }
  }
}
