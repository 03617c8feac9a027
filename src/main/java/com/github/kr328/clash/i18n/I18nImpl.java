/*
 * Turns each piece of user-visible text into a lookup in one ResourceBundle. A plain accessor
 * returns the bundle's string for one fixed key. A parameterized accessor fetches a pattern and
 * passes it, with the bundle's locale and the caller's arguments, to a formatter. Most of those
 * use the shared FormatterKt.DefaultFormatter and cast its result to String. The three that take
 * an AnnotatedString use a Formatter supplied by the caller and return its result as Object. The
 * only state is the bundle given to the constructor, which every accessor reads and nothing
 * replaces, so the accessors need no call order.
 */
package com.github.kr328.clash.i18n;

import androidx.compose.ui.text.AnnotatedString;

import java.util.ResourceBundle;

/**
 * Final, so the set of accessors cannot be overridden and text is reached only through these
 * methods, one per key. A key missing from the bundle and all its parents is not detected at
 * construction. It surfaces as a MissingResourceException from the accessor that asks for it, and
 * nothing here catches it.
 */
public final class I18nImpl {
  /**
   * The single source of both text and formatting locale. Because it is final and assigned once,
   * every accessor of one instance reads the same bundle. Showing another language means building
   * another instance around another bundle.
   */
  private final ResourceBundle RES;

  /**
   * Stores the bundle as given, without reading any key or checking it. A null bundle is accepted
   * here and fails only later, as a NullPointerException in the first accessor that dereferences
   * the field. A bundle lacking some keys likewise fails per accessor rather than up front.
   */
  public I18nImpl(ResourceBundle RES) {
     this.RES = RES;
  }

  /**
   * Plain accessor shape shared by most methods: the key is "i18n." plus the dotted path the
   * method name spells, so this reads "i18n.components.file_editor.view_file". Underscores inside
   * a segment are kept, so a name cannot be turned back into its key mechanically: "file_editor"
   * is one segment, not two.
   */
  public final String components_file_editor_view_file() {
    return this.RES.getString("i18n.components.file_editor.view_file");
  }

  /**
   * Paired with the view_file label above; the two are separate keys, so the view and edit wording
   * come from separate bundle entries.
   */
  public final String components_file_editor_edit_file() {
    return this.RES.getString("i18n.components.file_editor.edit_file");
  }

  /**
   * Here the caller picks the Formatter, and the AnnotatedString is passed as the only argument
   * after locale and pattern. No cast is applied to the Object result, so whatever type the
   * supplied formatter builds reaches the caller as is. The bundle string serves only as the
   * pattern, never as the returned value.
   */
  public final Object components_file_editor_path_tips(Formatter formatter, AnnotatedString text) {
    return formatter.format(this.RES.getLocale(), this.RES.getString("i18n.components.file_editor.path_tips"), text);
  }

  /**
   * The file editor keeps its own cancel, commit, ok and open keys. Changing one of these entries
   * leaves the same-looking labels under the popups and edit_profile paths untouched.
   */
  public final String components_file_editor_cancel() {
    return this.RES.getString("i18n.components.file_editor.cancel");
  }

  public final String components_file_editor_commit() {
    return this.RES.getString("i18n.components.file_editor.commit");
  }

  /**
   * Reads "i18n.components.file_editor.ok". This differs from "i18n.components.popups.ok" even
   * though both may hold the same word.
   */
  public final String components_file_editor_ok() {
    return this.RES.getString("i18n.components.file_editor.ok");
  }

  public final String components_file_editor_open() {
    return this.RES.getString("i18n.components.file_editor.open");
  }

  /**
   * Popup buttons read the popups path; a caller showing a popup must use these and not the file
   * editor ones to get the popup entries.
   */
  public final String components_popups_cancel() {
    return this.RES.getString("i18n.components.popups.cancel");
  }

  public final String components_popups_ok() {
    return this.RES.getString("i18n.components.popups.ok");
  }

  /**
   * Only a fixed label is returned; any error detail is combined with it by the caller, since this
   * accessor takes no argument.
   */
  public final String components_popups_error() {
    return this.RES.getString("i18n.components.popups.error");
  }

  /**
   * The title and the three file type labels below are independent lookups; nothing here links a
   * type label to a file extension or filter.
   */
  public final String components_file_picker_title() {
    return this.RES.getString("i18n.components.file_picker.title");
  }

  /**
   * One of three type labels under "file_picker.types"; adding a type means adding both a key in
   * the bundle and a matching accessor here.
   */
  public final String components_file_picker_types_clash_configuration() {
    return this.RES.getString("i18n.components.file_picker.types.clash_configuration");
  }

  public final String components_file_picker_types_clash_proxy_provider() {
    return this.RES.getString("i18n.components.file_picker.types.clash_proxy_provider");
  }

  public final String components_file_picker_types_clash_rule_provider() {
    return this.RES.getString("i18n.components.file_picker.types.clash_rule_provider");
  }

  /**
   * The bug report strings are four separate keys: title, create, create_without_encrypt and
   * saving.
   */
  public final String components_bug_report_title() {
    return this.RES.getString("i18n.components.bug_report.title");
  }

  public final String components_bug_report_create() {
    return this.RES.getString("i18n.components.bug_report.create");
  }

  /**
   * A distinct key from create, so the two actions can be labelled differently. Which action runs
   * is decided outside this class.
   */
  public final String components_bug_report_create_without_encrypt() {
    return this.RES.getString("i18n.components.bug_report.create_without_encrypt");
  }

  /**
   * A status label with no argument; no progress figure is formatted into it.
   */
  public final String components_bug_report_saving() {
    return this.RES.getString("i18n.components.bug_report.saving");
  }

  /**
   * A null value is still wrapped into the one-element array; what the finished text shows for it
   * is up to DefaultFormatter and the pattern.
   */
  public final String notification_notifications_profile_updated_title(String value) {
    // getString may find the pattern in a parent bundle. getLocale() still reports the locale of
    // the bundle that was loaded, which can be a fallback rather than the locale that was asked
    // for. Each formatting accessor puts its arguments in a fresh Object[], and the order of that
    // array is the order the pattern's placeholders receive them. The result comes back as String
    // exactly as the shared default formatter produced it.
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.notification.notifications.profile_updated.title"), new Object[] { value });
  }

  /**
   * Same argument shape as the title but a different key. A notification built from both makes two
   * independent lookups and two format calls.
   */
  public final String notification_notifications_profile_updated_content(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.notification.notifications.profile_updated.content"), new Object[] { value });
  }

  /**
   * The failure case has a title key here but no content key among these accessors. A failure
   * notification's body text therefore has to come from elsewhere.
   */
  public final String notification_notifications_profile_update_failed_title(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.notification.notifications.profile_update_failed.title"), new Object[] { value });
  }

  /**
   * Read through the same bundle as everything else, so the application name can differ per locale
   * if the bundle provides it.
   */
  public final String app_name() {
    return this.RES.getString("i18n.app_name");
  }

  /**
   * The five size units, from tib down to bytes, are plain labels. Choosing which one fits a
   * number, and dividing the number to match, are left to the caller; these methods never see the
   * number.
   */
  public final String unit_tib() {
    return this.RES.getString("i18n.unit.tib");
  }

  public final String unit_gib() {
    return this.RES.getString("i18n.unit.gib");
  }

  public final String unit_mib() {
    return this.RES.getString("i18n.unit.mib");
  }

  public final String unit_kib() {
    return this.RES.getString("i18n.unit.kib");
  }

  /**
   * The smallest of the unit labels. A caller printing a byte count with no scaling pairs the
   * number with this label itself.
   */
  public final String unit_bytes() {
    return this.RES.getString("i18n.unit.bytes");
  }

  /**
   * The per-second units have their own keys ending in _ps, rather than a unit label plus a fixed
   * suffix. The wording for a rate is therefore whatever the bundle holds for that key.
   */
  public final String unit_tib_ps() {
    return this.RES.getString("i18n.unit.tib_ps");
  }

  public final String unit_gib_ps() {
    return this.RES.getString("i18n.unit.gib_ps");
  }

  public final String unit_mib_ps() {
    return this.RES.getString("i18n.unit.mib_ps");
  }

  public final String unit_kib_ps() {
    return this.RES.getString("i18n.unit.kib_ps");
  }

  /**
   * Per-second counterpart of unit_bytes. As with the others, no number is passed in, so any
   * spacing or ordering between value and label is the caller's.
   */
  public final String unit_bytes_ps() {
    return this.RES.getString("i18n.unit.bytes_ps");
  }

  /**
   * Label only. Closing the window is handled elsewhere.
   */
  public final String window_close() {
    return this.RES.getString("i18n.window.close");
  }

  /**
   * The notifier's show, hide and close items are three keys, one per item.
   */
  public final String notifier_items_show_app() {
    return this.RES.getString("i18n.notifier.items.show_app");
  }

  public final String notifier_items_hide_app() {
    return this.RES.getString("i18n.notifier.items.hide_app");
  }

  public final String notifier_items_close_app() {
    return this.RES.getString("i18n.notifier.items.close_app");
  }

  /**
   * The overview screen's name. The other top-level screens read their names from proxy.name,
   * profiles.name and settings.name, each on its own path.
   */
  public final String overview_name() {
    return this.RES.getString("i18n.overview.name");
  }

  /**
   * Text for the logo description; it is read like any other label, so a missing entry throws here
   * too.
   */
  public final String overview_logo_description() {
    return this.RES.getString("i18n.overview.logo.description");
  }

  /**
   * Four mode labels: direct, rule, global and script. These accessors do not map a mode value to
   * its label; the caller chooses which one to call.
   */
  public final String overview_general_modes_direct() {
    return this.RES.getString("i18n.overview.general.modes.direct");
  }

  public final String overview_general_modes_rule() {
    return this.RES.getString("i18n.overview.general.modes.rule");
  }

  public final String overview_general_modes_global() {
    return this.RES.getString("i18n.overview.general.modes.global");
  }

  public final String overview_general_modes_script() {
    return this.RES.getString("i18n.overview.general.modes.script");
  }

  /**
   * Status type labels for loading, no_profile, idle, running and error. Each state is one method
   * and one key, with no argument.
   */
  public final String overview_status_types_loading() {
    return this.RES.getString("i18n.overview.status.types.loading");
  }

  public final String overview_status_types_no_profile() {
    return this.RES.getString("i18n.overview.status.types.no_profile");
  }

  public final String overview_status_types_idle() {
    return this.RES.getString("i18n.overview.status.types.idle");
  }

  public final String overview_status_types_running() {
    return this.RES.getString("i18n.overview.status.types.running");
  }

  public final String overview_status_types_error() {
    return this.RES.getString("i18n.overview.status.types.error");
  }

  /**
   * Only three status descriptions are plain: loading, no_profile and idle. Running and error are
   * parameterized and appear further down as overview_status_descriptions_running and _error, each
   * taking one String.
   */
  public final String overview_status_descriptions_loading() {
    return this.RES.getString("i18n.overview.status.descriptions.loading");
  }

  public final String overview_status_descriptions_no_profile() {
    return this.RES.getString("i18n.overview.status.descriptions.no_profile");
  }

  public final String overview_status_descriptions_idle() {
    return this.RES.getString("i18n.overview.status.descriptions.idle");
  }

  /**
   * Tips exist only for no_profile and idle; no tip key is read for loading, running or error.
   */
  public final String overview_status_tips_no_profile() {
    return this.RES.getString("i18n.overview.status.tips.no_profile");
  }

  public final String overview_status_tips_idle() {
    return this.RES.getString("i18n.overview.status.tips.idle");
  }

  /**
   * Traffic labels for the direct and proxy paths. The traffic figures themselves are not passed
   * here.
   */
  public final String overview_traffic_direct() {
    return this.RES.getString("i18n.overview.traffic.direct");
  }

  public final String overview_traffic_proxy() {
    return this.RES.getString("i18n.overview.traffic.proxy");
  }

  /**
   * The six statistics field labels read fixed keys. Formatting their values, for example with the
   * unit labels above, is the caller's work.
   */
  public final String overview_statistics_fields_connected() {
    return this.RES.getString("i18n.overview.statistics.fields.connected");
  }

  public final String overview_statistics_fields_relayed() {
    return this.RES.getString("i18n.overview.statistics.fields.relayed");
  }

  public final String overview_statistics_fields_direct_uploaded() {
    return this.RES.getString("i18n.overview.statistics.fields.direct_uploaded");
  }

  public final String overview_statistics_fields_direct_downloaded() {
    return this.RES.getString("i18n.overview.statistics.fields.direct_downloaded");
  }

  public final String overview_statistics_fields_proxy_uploaded() {
    return this.RES.getString("i18n.overview.statistics.fields.proxy_uploaded");
  }

  public final String overview_statistics_fields_proxy_downloaded() {
    return this.RES.getString("i18n.overview.statistics.fields.proxy_downloaded");
  }

  /**
   * The two action labels here are plain; the provider update failures they may lead to are
   * formatted by the two-argument accessors further down.
   */
  public final String overview_statistics_actions_clear_statistics() {
    return this.RES.getString("i18n.overview.statistics.actions.clear_statistics");
  }

  public final String overview_statistics_actions_manage_providers() {
    return this.RES.getString("i18n.overview.statistics.actions.manage_providers");
  }

  public final String overview_statistics_providers_title() {
    return this.RES.getString("i18n.overview.statistics.providers.title");
  }

  /**
   * Empty-state label, for when no provider is listed; it takes no count.
   */
  public final String overview_statistics_providers_no_provider() {
    return this.RES.getString("i18n.overview.statistics.providers.no_provider");
  }

  public final String overview_statistics_providers_update() {
    return this.RES.getString("i18n.overview.statistics.providers.update");
  }

  /**
   * Listener type labels. vpn and vpn_changed are separate keys, so the changed state has wording
   * of its own rather than a variant of the vpn label.
   */
  public final String overview_listeners_types_system_proxy() {
    return this.RES.getString("i18n.overview.listeners.types.system_proxy");
  }

  public final String overview_listeners_types_dns() {
    return this.RES.getString("i18n.overview.listeners.types.dns");
  }

  public final String overview_listeners_types_http_and_socks5() {
    return this.RES.getString("i18n.overview.listeners.types.http_and_socks5");
  }

  public final String overview_listeners_types_redirect() {
    return this.RES.getString("i18n.overview.listeners.types.redirect");
  }

  /**
   * Reads "transport_proxy" under overview listeners. The settings screen reads the differently
   * named "transproxy" path, so the two are separate entries.
   */
  public final String overview_listeners_types_transport_proxy() {
    return this.RES.getString("i18n.overview.listeners.types.transport_proxy");
  }

  public final String overview_listeners_types_tun() {
    return this.RES.getString("i18n.overview.listeners.types.tun");
  }

  public final String overview_listeners_types_vpn() {
    return this.RES.getString("i18n.overview.listeners.types.vpn");
  }

  public final String overview_listeners_types_vpn_changed() {
    return this.RES.getString("i18n.overview.listeners.types.vpn_changed");
  }

  public final String overview_listeners_types_external_controller() {
    return this.RES.getString("i18n.overview.listeners.types.external_controller");
  }

  /**
   * Field labels for listener details: listen_at through system_proxy. Each is a single fixed key.
   */
  public final String overview_listeners_fields_listen_at() {
    return this.RES.getString("i18n.overview.listeners.fields.listen_at");
  }

  public final String overview_listeners_fields_ipv6() {
    return this.RES.getString("i18n.overview.listeners.fields.ipv6");
  }

  public final String overview_listeners_fields_fake_ip() {
    return this.RES.getString("i18n.overview.listeners.fields.fake_ip");
  }

  public final String overview_listeners_fields_hosts() {
    return this.RES.getString("i18n.overview.listeners.fields.hosts");
  }

  public final String overview_listeners_fields_authenticate() {
    return this.RES.getString("i18n.overview.listeners.fields.authenticate");
  }

  public final String overview_listeners_fields_udp() {
    return this.RES.getString("i18n.overview.listeners.fields.udp");
  }

  public final String overview_listeners_fields_address() {
    return this.RES.getString("i18n.overview.listeners.fields.address");
  }

  public final String overview_listeners_fields_auto_route() {
    return this.RES.getString("i18n.overview.listeners.fields.auto_route");
  }

  public final String overview_listeners_fields_dns_hijack() {
    return this.RES.getString("i18n.overview.listeners.fields.dns_hijack");
  }

  public final String overview_listeners_fields_boost() {
    return this.RES.getString("i18n.overview.listeners.fields.boost");
  }

  /**
   * Returns the label for the secret field only; no secret value is passed in or read here.
   */
  public final String overview_listeners_fields_secret() {
    return this.RES.getString("i18n.overview.listeners.fields.secret");
  }

  public final String overview_listeners_fields_system_proxy() {
    return this.RES.getString("i18n.overview.listeners.fields.system_proxy");
  }

  /**
   * Three field values: enabled, disabled and unsupported. A boolean alone cannot choose among
   * them, so the caller decides which accessor applies.
   */
  public final String overview_listeners_field_values_enabled() {
    return this.RES.getString("i18n.overview.listeners.field_values.enabled");
  }

  public final String overview_listeners_field_values_disabled() {
    return this.RES.getString("i18n.overview.listeners.field_values.disabled");
  }

  public final String overview_listeners_field_values_unsupported() {
    return this.RES.getString("i18n.overview.listeners.field_values.unsupported");
  }

  /**
   * Confirmation text with no argument; what was copied is not included.
   */
  public final String overview_listeners_toasts_copied() {
    return this.RES.getString("i18n.overview.listeners.toasts.copied");
  }

  /**
   * Two arguments are placed in the array in the order first, second, and the pattern's
   * placeholders receive them in that order. For example, "dns" and "bind failed" arrive as
   * {"dns", "bind failed"}. Swapping them at the call site swaps them in the output.
   */
  public final String overview_errors_start_listener(String first, String second) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.overview.errors.start_listener"), new Object[] { first, second });
  }

  /**
   * The running description takes one String, unlike the plain descriptions above. Any figure in
   * it is already text when it arrives.
   */
  public final String overview_status_descriptions_running(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.overview.status.descriptions.running"), new Object[] { value });
  }

  /**
   * The error description embeds the caller's message as given. No length limit or escaping is
   * applied here.
   */
  public final String overview_status_descriptions_error(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.overview.status.descriptions.error"), new Object[] { value });
  }

  /**
   * The timestamp comes in already as a String. Date and time formatting therefore happens before
   * this call, and the bundle's locale affects only the pattern, not how the date was rendered.
   */
  public final String overview_statistics_providers_updated_at(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.overview.statistics.providers.updated_at"), new Object[] { value });
  }

  /**
   * Rule and proxy update failures use separate keys with the same two-String shape, so the first
   * and second arguments keep the same order in both.
   */
  public final String overview_statistics_providers_update_rule_failed(String first, String second) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.overview.statistics.providers.update_rule_failed"), new Object[] { first, second });
  }

  public final String overview_statistics_providers_update_proxy_failed(String first, String second) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.overview.statistics.providers.update_proxy_failed"), new Object[] { first, second });
  }

  /**
   * Start of the profiles accessors. Like all the others, each reads one fixed key with no
   * fallback text.
   */
  public final String profiles_name() {
    return this.RES.getString("i18n.profiles.name");
  }

  public final String profiles_more() {
    return this.RES.getString("i18n.profiles.more");
  }

  public final String profiles_new_profile() {
    return this.RES.getString("i18n.profiles.new_profile");
  }

  /**
   * Title plus three option labels: edit, update and delete. Each is looked up separately when
   * called.
   */
  public final String profiles_options_title() {
    return this.RES.getString("i18n.profiles.options.title");
  }

  public final String profiles_options_edit() {
    return this.RES.getString("i18n.profiles.options.edit");
  }

  public final String profiles_options_update() {
    return this.RES.getString("i18n.profiles.options.update");
  }

  public final String profiles_options_delete() {
    return this.RES.getString("i18n.profiles.options.delete");
  }

  public final String profiles_status_update_profile_title() {
    return this.RES.getString("i18n.profiles.status.update_profile.title");
  }

  /**
   * The create-profile dialog's labels run from here to the file label. The local and remote types
   * each have a label and a note key.
   */
  public final String profiles_create_profile_title() {
    return this.RES.getString("i18n.profiles.create_profile.title");
  }

  public final String profiles_create_profile_cancel() {
    return this.RES.getString("i18n.profiles.create_profile.cancel");
  }

  public final String profiles_create_profile_submit() {
    return this.RES.getString("i18n.profiles.create_profile.submit");
  }

  public final String profiles_create_profile_select_profile_type() {
    return this.RES.getString("i18n.profiles.create_profile.select_profile_type");
  }

  public final String profiles_create_profile_type_local() {
    return this.RES.getString("i18n.profiles.create_profile.type_local");
  }

  public final String profiles_create_profile_type_remote() {
    return this.RES.getString("i18n.profiles.create_profile.type_remote");
  }

  /**
   * The note is a separate key from the type label, so label and explanation can be shown or
   * changed independently.
   */
  public final String profiles_create_profile_type_local_note() {
    return this.RES.getString("i18n.profiles.create_profile.type_local_note");
  }

  public final String profiles_create_profile_type_remote_note() {
    return this.RES.getString("i18n.profiles.create_profile.type_remote_note");
  }

  public final String profiles_create_profile_link() {
    return this.RES.getString("i18n.profiles.create_profile.link");
  }

  public final String profiles_create_profile_pick() {
    return this.RES.getString("i18n.profiles.create_profile.pick");
  }

  public final String profiles_create_profile_file() {
    return this.RES.getString("i18n.profiles.create_profile.file");
  }

  /**
   * The edit-profile labels have their own cancel, save, ok, commit and open keys, distinct from
   * the file editor's and the create dialog's.
   */
  public final String profiles_edit_profile_title() {
    return this.RES.getString("i18n.profiles.edit_profile.title");
  }

  public final String profiles_edit_profile_name() {
    return this.RES.getString("i18n.profiles.edit_profile.name");
  }

  public final String profiles_edit_profile_remote_url() {
    return this.RES.getString("i18n.profiles.edit_profile.remote_url");
  }

  public final String profiles_edit_profile_cancel() {
    return this.RES.getString("i18n.profiles.edit_profile.cancel");
  }

  public final String profiles_edit_profile_save() {
    return this.RES.getString("i18n.profiles.edit_profile.save");
  }

  public final String profiles_edit_profile_ok() {
    return this.RES.getString("i18n.profiles.edit_profile.ok");
  }

  public final String profiles_edit_profile_commit() {
    return this.RES.getString("i18n.profiles.edit_profile.commit");
  }

  public final String profiles_edit_profile_open() {
    return this.RES.getString("i18n.profiles.edit_profile.open");
  }

  public final String profiles_edit_profile_upload() {
    return this.RES.getString("i18n.profiles.edit_profile.upload");
  }

  /**
   * Status labels come in two forms, save_profile / download_resource and the "-ing" variants such
   * as downloading_resource. All are distinct keys; none is built from another by appending text.
   */
  public final String profiles_edit_profile_status_save_profile() {
    return this.RES.getString("i18n.profiles.edit_profile.status.save_profile");
  }

  public final String profiles_edit_profile_status_download_resource() {
    return this.RES.getString("i18n.profiles.edit_profile.status.download_resource");
  }

  public final String profiles_edit_profile_status_update_configuration() {
    return this.RES.getString("i18n.profiles.edit_profile.status.update_configuration");
  }

  public final String profiles_edit_profile_status_upload_resource() {
    return this.RES.getString("i18n.profiles.edit_profile.status.upload_resource");
  }

  public final String profiles_edit_profile_status_downloading_resource() {
    return this.RES.getString("i18n.profiles.edit_profile.status.downloading_resource");
  }

  public final String profiles_edit_profile_status_uploading_resource() {
    return this.RES.getString("i18n.profiles.edit_profile.status.uploading_resource");
  }

  public final String profiles_edit_profile_status_verifying_configuration() {
    return this.RES.getString("i18n.profiles.edit_profile.status.verifying_configuration");
  }

  public final String profiles_edit_profile_status_updating_configuration() {
    return this.RES.getString("i18n.profiles.edit_profile.status.updating_configuration");
  }

  /**
   * The open_configuration entries pair a title with a description for both the view and edit
   * cases. That gives four keys in total.
   */
  public final String profiles_edit_profile_open_configuration_view_title() {
    return this.RES.getString("i18n.profiles.edit_profile.open_configuration.view_title");
  }

  public final String profiles_edit_profile_open_configuration_view_description() {
    return this.RES.getString("i18n.profiles.edit_profile.open_configuration.view_description");
  }

  public final String profiles_edit_profile_open_configuration_edit_title() {
    return this.RES.getString("i18n.profiles.edit_profile.open_configuration.edit_title");
  }

  public final String profiles_edit_profile_open_configuration_edit_description() {
    return this.RES.getString("i18n.profiles.edit_profile.open_configuration.edit_description");
  }

  /**
   * Upload and update config each read a title and a description. They are independent of the
   * upload button label above.
   */
  public final String profiles_edit_profile_upload_config_title() {
    return this.RES.getString("i18n.profiles.edit_profile.upload_config.title");
  }

  public final String profiles_edit_profile_upload_config_description() {
    return this.RES.getString("i18n.profiles.edit_profile.upload_config.description");
  }

  public final String profiles_edit_profile_update_config_title() {
    return this.RES.getString("i18n.profiles.edit_profile.update_config.title");
  }

  public final String profiles_edit_profile_update_config_description() {
    return this.RES.getString("i18n.profiles.edit_profile.update_config.description");
  }

  /**
   * Auto-update labels: title, expression, the disabled, fixed interval, daily, weekly and cron
   * modes, and notes for the fixed-interval and cron modes. The notes are plain text and receive
   * no interval or expression.
   */
  public final String profiles_edit_profile_auto_update_title() {
    return this.RES.getString("i18n.profiles.edit_profile.auto_update.title");
  }

  public final String profiles_edit_profile_auto_update_expression() {
    return this.RES.getString("i18n.profiles.edit_profile.auto_update.expression");
  }

  public final String profiles_edit_profile_auto_update_disabled() {
    return this.RES.getString("i18n.profiles.edit_profile.auto_update.disabled");
  }

  public final String profiles_edit_profile_auto_update_fixed_interval() {
    return this.RES.getString("i18n.profiles.edit_profile.auto_update.fixed_interval");
  }

  public final String profiles_edit_profile_auto_update_daily() {
    return this.RES.getString("i18n.profiles.edit_profile.auto_update.daily");
  }

  public final String profiles_edit_profile_auto_update_weekly() {
    return this.RES.getString("i18n.profiles.edit_profile.auto_update.weekly");
  }

  /**
   * Only the mode's label; the cron expression itself is never passed to or checked by this
   * accessor.
   */
  public final String profiles_edit_profile_auto_update_cron_expr() {
    return this.RES.getString("i18n.profiles.edit_profile.auto_update.cron_expr");
  }

  public final String profiles_edit_profile_auto_update_fixed_interval_note() {
    return this.RES.getString("i18n.profiles.edit_profile.auto_update.fixed_interval_note");
  }

  public final String profiles_edit_profile_auto_update_cron_expr_note() {
    return this.RES.getString("i18n.profiles.edit_profile.auto_update.cron_expr_note");
  }

  public final String profiles_edit_profile_providers_title() {
    return this.RES.getString("i18n.profiles.edit_profile.providers.title");
  }

  /**
   * Three forms of one phrase: zero and one read plain strings, while n formats a count. Which
   * form applies to a given number is decided by the caller, not by this class or the bundle.
   */
  public final String profiles_edit_profile_providers_requires_upload_zero() {
    return this.RES.getString("i18n.profiles.edit_profile.providers.requires_upload.zero");
  }

  /**
   * The singular form takes no argument. A count of 1 passed to requires_upload_n would instead go
   * through the n pattern.
   */
  public final String profiles_edit_profile_providers_requires_upload_one() {
    return this.RES.getString("i18n.profiles.edit_profile.providers.requires_upload.one");
  }

  /**
   * Provider descriptions cover required, uploaded and no_requires for both proxy and rule
   * providers. That is six separate keys.
   */
  public final String profiles_edit_profile_providers_description_proxy_required() {
    return this.RES.getString("i18n.profiles.edit_profile.providers.description.proxy_required");
  }

  public final String profiles_edit_profile_providers_description_proxy_uploaded() {
    return this.RES.getString("i18n.profiles.edit_profile.providers.description.proxy_uploaded");
  }

  public final String profiles_edit_profile_providers_description_proxy_no_requires() {
    return this.RES.getString("i18n.profiles.edit_profile.providers.description.proxy_no_requires");
  }

  public final String profiles_edit_profile_providers_description_rule_required() {
    return this.RES.getString("i18n.profiles.edit_profile.providers.description.rule_required");
  }

  public final String profiles_edit_profile_providers_description_rule_uploaded() {
    return this.RES.getString("i18n.profiles.edit_profile.providers.description.rule_uploaded");
  }

  public final String profiles_edit_profile_providers_description_rule_no_requires() {
    return this.RES.getString("i18n.profiles.edit_profile.providers.description.rule_no_requires");
  }

  /**
   * The four edit-profile errors each wrap one String message into a one-element array under their
   * own key. They differ only in which pattern receives it.
   */
  public final String profiles_edit_profile_errors_store(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.edit_profile.errors.store"), new Object[] { value });
  }

  public final String profiles_edit_profile_errors_update_config(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.edit_profile.errors.update_config"), new Object[] { value });
  }

  public final String profiles_edit_profile_errors_upload_file(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.edit_profile.errors.upload_file"), new Object[] { value });
  }

  public final String profiles_edit_profile_errors_download_resource(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.edit_profile.errors.download_resource"), new Object[] { value });
  }

  /**
   * Both longs are boxed into Long objects in the array, current first. For example, 2 of 5
   * becomes {2L, 5L}, and the pattern's first placeholder gets 2. Nothing here checks that current
   * does not exceed total.
   */
  public final String profiles_edit_profile_status_fetching_providers(long current, long total) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.edit_profile.status.fetching_providers"), new Object[] { current, total });
  }

  /**
   * The count is boxed to a Long, so a pattern with number formatting receives a numeric argument
   * rather than text. Zero or one can still be passed here; nothing redirects them to the zero or
   * one accessors.
   */
  public final String profiles_edit_profile_providers_requires_upload_n(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.edit_profile.providers.requires_upload.n"), new Object[] { count });
  }

  /**
   * One-argument status message under profiles.status, distinct from the update_profile title read
   * earlier.
   */
  public final String profiles_status_update_profile_message(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.status.update_profile.message"), new Object[] { value });
  }

  public final String profiles_status_errors_select(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.status.errors.select"), new Object[] { value });
  }

  public final String profiles_status_errors_delete(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.status.errors.delete"), new Object[] { value });
  }

  /**
   * Update errors carry two Strings in the order first, second, matching the two-argument shape
   * used for the overview errors.
   */
  public final String profiles_status_errors_update(String first, String second) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.status.errors.update"), new Object[] { first, second });
  }

  /**
   * Local and remote profiles read different updated_at patterns for the same String argument. The
   * caller picks which by profile type.
   */
  public final String profiles_updated_at_local(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.updated_at.local"), new Object[] { value });
  }

  public final String profiles_updated_at_remote(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.profiles.updated_at.remote"), new Object[] { value });
  }

  /**
   * Start of the proxy accessors; no_group is the only other plain key among them.
   */
  public final String proxy_name() {
    return this.RES.getString("i18n.proxy.name");
  }

  /**
   * The argument order is text then value, so the pattern sees the AnnotatedString before the
   * plain String. The result is returned uncast as Object, unlike without_now, which always yields
   * a String through DefaultFormatter.
   */
  public final Object proxy_group_header_with_now(Formatter formatter, AnnotatedString text, String value) {
    return formatter.format(this.RES.getLocale(), this.RES.getString("i18n.proxy.group_header.with_now"), text, value);
  }

  /**
   * Counterpart of with_now that needs no Formatter or AnnotatedString. Its key reads
   * "without_now" and it gets the single value only.
   */
  public final String proxy_group_header_without_now(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.proxy.group_header.without_now"), new Object[] { value });
  }

  public final String proxy_no_group() {
    return this.RES.getString("i18n.proxy.no_group");
  }

  /**
   * Start of the settings accessors. The preference dialog labels below are plain and share the
   * settings.preference path.
   */
  public final String settings_name() {
    return this.RES.getString("i18n.settings.name");
  }

  public final String settings_select_category() {
    return this.RES.getString("i18n.settings.select_category");
  }

  public final String settings_preference_ok() {
    return this.RES.getString("i18n.settings.preference.ok");
  }

  public final String settings_preference_cancel() {
    return this.RES.getString("i18n.settings.preference.cancel");
  }

  public final String settings_preference_value() {
    return this.RES.getString("i18n.settings.preference.value");
  }

  public final String settings_preference_done() {
    return this.RES.getString("i18n.settings.preference.done");
  }

  public final String settings_preference_delete() {
    return this.RES.getString("i18n.settings.preference.delete");
  }

  /**
   * Label for adding an item; no item text or index is passed in.
   */
  public final String settings_preference_new_item() {
    return this.RES.getString("i18n.settings.preference.new_item");
  }

  /**
   * The settings errors each take one String message and differ only in key. The messages cover
   * installing and uninstalling run_as, and updating listener config, fakeip, hosts, interface,
   * outbound, resolver and profiles.
   */
  public final String settings_errors_install_run_as(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.errors.install_run_as"), new Object[] { value });
  }

  public final String settings_errors_uninstall_run_as(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.errors.uninstall_run_as"), new Object[] { value });
  }

  public final String settings_errors_set_listener_cfg(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.errors.set_listener_cfg"), new Object[] { value });
  }

  public final String settings_errors_update_fakeip(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.errors.update_fakeip"), new Object[] { value });
  }

  public final String settings_errors_update_hosts(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.errors.update_hosts"), new Object[] { value });
  }

  public final String settings_errors_update_interface(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.errors.update_interface"), new Object[] { value });
  }

  public final String settings_errors_update_outbound(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.errors.update_outbound"), new Object[] { value });
  }

  public final String settings_errors_update_resolver(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.errors.update_resolver"), new Object[] { value });
  }

  public final String settings_errors_update_profiles(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.errors.update_profiles"), new Object[] { value });
  }

  /**
   * The launch mode name/desc pairs under settings.categories are separate from the entries under
   * settings.launching, such as basic_mode. Similar wording in the two places is two bundle
   * entries to keep in step.
   */
  public final String settings_categories_launch_mode_basic_name() {
    return this.RES.getString("i18n.settings.categories.launch_mode.basic.name");
  }

  public final String settings_categories_launch_mode_basic_desc() {
    return this.RES.getString("i18n.settings.categories.launch_mode.basic.desc");
  }

  public final String settings_categories_launch_mode_run_as_name() {
    return this.RES.getString("i18n.settings.categories.launch_mode.run_as.name");
  }

  public final String settings_categories_launch_mode_run_as_desc() {
    return this.RES.getString("i18n.settings.categories.launch_mode.run_as.desc");
  }

  public final String settings_categories_launch_mode_shizuku_name() {
    return this.RES.getString("i18n.settings.categories.launch_mode.shizuku.name");
  }

  public final String settings_categories_launch_mode_shizuku_desc() {
    return this.RES.getString("i18n.settings.categories.launch_mode.shizuku.desc");
  }

  /**
   * The category item labels for app, inbounds, profiles, network and help are one key each.
   */
  public final String settings_categories_items_app() {
    return this.RES.getString("i18n.settings.categories.items.app");
  }

  public final String settings_categories_items_inbounds() {
    return this.RES.getString("i18n.settings.categories.items.inbounds");
  }

  public final String settings_categories_items_profiles() {
    return this.RES.getString("i18n.settings.categories.items.profiles");
  }

  public final String settings_categories_items_network() {
    return this.RES.getString("i18n.settings.categories.items.network");
  }

  public final String settings_categories_items_help() {
    return this.RES.getString("i18n.settings.categories.items.help");
  }

  /**
   * The key repeats "app", giving "i18n.settings.app.app.name". The outer segment is the category
   * and the inner one the group, and getString needs that exact spelling.
   */
  public final String settings_app_app_name() {
    return this.RES.getString("i18n.settings.app.app.name");
  }

  public final String settings_app_app_auto_start_name() {
    return this.RES.getString("i18n.settings.app.app.auto_start.name");
  }

  /**
   * The enabled and disabled summaries are two keys. The toggle's state selects between them at
   * the call site.
   */
  public final String settings_app_app_auto_start_summary_enabled() {
    return this.RES.getString("i18n.settings.app.app.auto_start.summary.enabled");
  }

  public final String settings_app_app_auto_start_summary_disabled() {
    return this.RES.getString("i18n.settings.app.app.auto_start.summary.disabled");
  }

  /**
   * Formats the error message under the auto_start path; it is not shared with the settings.errors
   * keys above.
   */
  public final String settings_app_app_auto_start_error(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.app.app.auto_start.error"), new Object[] { value });
  }

  public final String settings_app_ui_name() {
    return this.RES.getString("i18n.settings.app.ui.name");
  }

  /**
   * The UI mode choices auto, light and dark each have a name and a desc key, six lookups in all
   * plus the title.
   */
  public final String settings_app_ui_ui_mode_name() {
    return this.RES.getString("i18n.settings.app.ui.ui_mode.name");
  }

  public final String settings_app_ui_ui_mode_auto_name() {
    return this.RES.getString("i18n.settings.app.ui.ui_mode.auto.name");
  }

  public final String settings_app_ui_ui_mode_auto_desc() {
    return this.RES.getString("i18n.settings.app.ui.ui_mode.auto.desc");
  }

  public final String settings_app_ui_ui_mode_light_name() {
    return this.RES.getString("i18n.settings.app.ui.ui_mode.light.name");
  }

  public final String settings_app_ui_ui_mode_light_desc() {
    return this.RES.getString("i18n.settings.app.ui.ui_mode.light.desc");
  }

  public final String settings_app_ui_ui_mode_dark_name() {
    return this.RES.getString("i18n.settings.app.ui.ui_mode.dark.name");
  }

  public final String settings_app_ui_ui_mode_dark_desc() {
    return this.RES.getString("i18n.settings.app.ui.ui_mode.dark.desc");
  }

  /**
   * Start of the VPN inbound labels. The DNS hijack summary uses enable/disable key endings, while
   * the tun summaries below use enabled/disable.
   */
  public final String settings_inbounds_vpn_name() {
    return this.RES.getString("i18n.settings.inbounds.vpn.name");
  }

  public final String settings_inbounds_vpn_dns_hijack_title() {
    return this.RES.getString("i18n.settings.inbounds.vpn.dns_hijack.title");
  }

  public final String settings_inbounds_vpn_dns_hijack_summary_enable() {
    return this.RES.getString("i18n.settings.inbounds.vpn.dns_hijack.summary.enable");
  }

  public final String settings_inbounds_vpn_dns_hijack_summary_disable() {
    return this.RES.getString("i18n.settings.inbounds.vpn.dns_hijack.summary.disable");
  }

  public final String settings_inbounds_vpn_system_proxy_title() {
    return this.RES.getString("i18n.settings.inbounds.vpn.system_proxy.title");
  }

  /**
   * "system_proxy_excludes" is one segment, unlike the separate "system_proxy" title just above.
   * The key is therefore "i18n.settings.inbounds.vpn.system_proxy_excludes.title".
   */
  public final String settings_inbounds_vpn_system_proxy_excludes_title() {
    return this.RES.getString("i18n.settings.inbounds.vpn.system_proxy_excludes.title");
  }

  public final String settings_inbounds_vpn_system_proxy_excludes_domain() {
    return this.RES.getString("i18n.settings.inbounds.vpn.system_proxy_excludes.domain");
  }

  /**
   * Route mode has parallel items and summary keys for as_default, exclude_private and none. The
   * item labels and the summaries are separate entries.
   */
  public final String settings_inbounds_vpn_route_mode_title() {
    return this.RES.getString("i18n.settings.inbounds.vpn.route_mode.title");
  }

  public final String settings_inbounds_vpn_route_mode_items_as_default() {
    return this.RES.getString("i18n.settings.inbounds.vpn.route_mode.items.as_default");
  }

  public final String settings_inbounds_vpn_route_mode_items_exclude_private() {
    return this.RES.getString("i18n.settings.inbounds.vpn.route_mode.items.exclude_private");
  }

  public final String settings_inbounds_vpn_route_mode_items_none() {
    return this.RES.getString("i18n.settings.inbounds.vpn.route_mode.items.none");
  }

  public final String settings_inbounds_vpn_route_mode_summary_as_default() {
    return this.RES.getString("i18n.settings.inbounds.vpn.route_mode.summary.as_default");
  }

  public final String settings_inbounds_vpn_route_mode_summary_exclude_private() {
    return this.RES.getString("i18n.settings.inbounds.vpn.route_mode.summary.exclude_private");
  }

  public final String settings_inbounds_vpn_route_mode_summary_none() {
    return this.RES.getString("i18n.settings.inbounds.vpn.route_mode.summary.none");
  }

  /**
   * Access control mode follows the same items/summary split for allow_all, allow_packages and
   * disallow_packages.
   */
  public final String settings_inbounds_vpn_access_control_mode_title() {
    return this.RES.getString("i18n.settings.inbounds.vpn.access_control_mode.title");
  }

  public final String settings_inbounds_vpn_access_control_mode_items_allow_all() {
    return this.RES.getString("i18n.settings.inbounds.vpn.access_control_mode.items.allow_all");
  }

  public final String settings_inbounds_vpn_access_control_mode_items_allow_packages() {
    return this.RES.getString("i18n.settings.inbounds.vpn.access_control_mode.items.allow_packages");
  }

  public final String settings_inbounds_vpn_access_control_mode_items_disallow_packages() {
    return this.RES.getString("i18n.settings.inbounds.vpn.access_control_mode.items.disallow_packages");
  }

  public final String settings_inbounds_vpn_access_control_mode_summary_allow_all() {
    return this.RES.getString("i18n.settings.inbounds.vpn.access_control_mode.summary.allow_all");
  }

  public final String settings_inbounds_vpn_access_control_mode_summary_allow_packages() {
    return this.RES.getString("i18n.settings.inbounds.vpn.access_control_mode.summary.allow_packages");
  }

  public final String settings_inbounds_vpn_access_control_mode_summary_disallow_packages() {
    return this.RES.getString("i18n.settings.inbounds.vpn.access_control_mode.summary.disallow_packages");
  }

  public final String settings_inbounds_vpn_access_control_packages_title() {
    return this.RES.getString("i18n.settings.inbounds.vpn.access_control_packages.title");
  }

  /**
   * The package count is boxed to Long before formatting. A count of 0 still goes through this
   * pattern, since no zero form is read for this summary.
   */
  public final String settings_inbounds_vpn_access_control_packages_summary(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.vpn.access_control_packages.summary"), new Object[] { count });
  }

  /**
   * The DNS inbound labels come first; the listen address summary, which embeds the address
   * String, comes after the ipv6 and use_hosts pairs.
   */
  public final String settings_inbounds_dns_name() {
    return this.RES.getString("i18n.settings.inbounds.dns.name");
  }

  public final String settings_inbounds_dns_listen_address_title() {
    return this.RES.getString("i18n.settings.inbounds.dns.listen_address.title");
  }

  public final String settings_inbounds_dns_ipv6_title() {
    return this.RES.getString("i18n.settings.inbounds.dns.ipv6.title");
  }

  public final String settings_inbounds_dns_ipv6_summary_enable() {
    return this.RES.getString("i18n.settings.inbounds.dns.ipv6.summary.enable");
  }

  public final String settings_inbounds_dns_ipv6_summary_disable() {
    return this.RES.getString("i18n.settings.inbounds.dns.ipv6.summary.disable");
  }

  public final String settings_inbounds_dns_use_hosts_title() {
    return this.RES.getString("i18n.settings.inbounds.dns.use_hosts.title");
  }

  public final String settings_inbounds_dns_use_hosts_summary_enable() {
    return this.RES.getString("i18n.settings.inbounds.dns.use_hosts.summary.enable");
  }

  public final String settings_inbounds_dns_use_hosts_summary_disable() {
    return this.RES.getString("i18n.settings.inbounds.dns.use_hosts.summary.disable");
  }

  /**
   * The address arrives as a String already composed by the caller. Host and port are not
   * formatted separately here.
   */
  public final String settings_inbounds_dns_listen_address_summary(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.dns.listen_address.summary"), new Object[] { value });
  }

  /**
   * The HTTP/SOCKS5 labels, with users summarized as none (plain) or some (a counted pattern).
   */
  public final String settings_inbounds_http_and_socks5_name() {
    return this.RES.getString("i18n.settings.inbounds.http_and_socks5.name");
  }

  public final String settings_inbounds_http_and_socks5_listen_address_title() {
    return this.RES.getString("i18n.settings.inbounds.http_and_socks5.listen_address.title");
  }

  public final String settings_inbounds_http_and_socks5_users_title() {
    return this.RES.getString("i18n.settings.inbounds.http_and_socks5.users.title");
  }

  /**
   * The none and some summaries are separate methods. With a count of 0 the caller may still call
   * some, which formats 0 into its pattern instead of showing this text.
   */
  public final String settings_inbounds_http_and_socks5_users_summary_none() {
    return this.RES.getString("i18n.settings.inbounds.http_and_socks5.users.summary.none");
  }

  public final String settings_inbounds_http_and_socks5_listen_address_summary(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.http_and_socks5.listen_address.summary"), new Object[] { value });
  }

  /**
   * The user count is boxed to Long, for example 3 becomes {3L}. User names are never passed in.
   */
  public final String settings_inbounds_http_and_socks5_users_summary_some(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.http_and_socks5.users.summary.some"), new Object[] { count });
  }

  /**
   * The system proxy inbound mirrors the none/some split for its excludes list. The host key
   * labels an entry field.
   */
  public final String settings_inbounds_system_proxy_name() {
    return this.RES.getString("i18n.settings.inbounds.system_proxy.name");
  }

  public final String settings_inbounds_system_proxy_listen_address_title() {
    return this.RES.getString("i18n.settings.inbounds.system_proxy.listen_address.title");
  }

  public final String settings_inbounds_system_proxy_excludes_title() {
    return this.RES.getString("i18n.settings.inbounds.system_proxy.excludes.title");
  }

  public final String settings_inbounds_system_proxy_excludes_summary_none() {
    return this.RES.getString("i18n.settings.inbounds.system_proxy.excludes.summary.none");
  }

  public final String settings_inbounds_system_proxy_excludes_host() {
    return this.RES.getString("i18n.settings.inbounds.system_proxy.excludes.host");
  }

  public final String settings_inbounds_system_proxy_listen_address_summary(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.system_proxy.listen_address.summary"), new Object[] { value });
  }

  /**
   * A counted summary of excludes. As with the others, the count is boxed and the choice between
   * none and some is the caller's.
   */
  public final String settings_inbounds_system_proxy_excludes_summary_some(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.system_proxy.excludes.summary.some"), new Object[] { count });
  }

  /**
   * Redirect has a name, a title and a one-String address summary, and no other settings keys.
   */
  public final String settings_inbounds_redirect_name() {
    return this.RES.getString("i18n.settings.inbounds.redirect.name");
  }

  public final String settings_inbounds_redirect_listen_address_title() {
    return this.RES.getString("i18n.settings.inbounds.redirect.listen_address.title");
  }

  public final String settings_inbounds_redirect_listen_address_summary(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.redirect.listen_address.summary"), new Object[] { value });
  }

  /**
   * Uses the "transproxy" path. The overview listener label reads "transport_proxy", a different
   * key.
   */
  public final String settings_inbounds_transproxy_name() {
    return this.RES.getString("i18n.settings.inbounds.transproxy.name");
  }

  public final String settings_inbounds_transproxy_listen_address_title() {
    return this.RES.getString("i18n.settings.inbounds.transproxy.listen_address.title");
  }

  public final String settings_inbounds_transproxy_listen_address_summary(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.transproxy.listen_address.summary"), new Object[] { value });
  }

  /**
   * The tun keys pair summary.enabled with summary.disable. getString matches keys exactly, so the
   * bundle must spell each ending just as written here.
   */
  public final String settings_inbounds_tun_name() {
    return this.RES.getString("i18n.settings.inbounds.tun.name");
  }

  public final String settings_inbounds_tun_device_address_title() {
    return this.RES.getString("i18n.settings.inbounds.tun.device_address.title");
  }

  public final String settings_inbounds_tun_auto_route_title() {
    return this.RES.getString("i18n.settings.inbounds.tun.auto_route.title");
  }

  public final String settings_inbounds_tun_auto_route_summary_enabled() {
    return this.RES.getString("i18n.settings.inbounds.tun.auto_route.summary.enabled");
  }

  public final String settings_inbounds_tun_auto_route_summary_disable() {
    return this.RES.getString("i18n.settings.inbounds.tun.auto_route.summary.disable");
  }

  public final String settings_inbounds_tun_dns_hijack_title() {
    return this.RES.getString("i18n.settings.inbounds.tun.dns_hijack.title");
  }

  public final String settings_inbounds_tun_dns_hijack_summary_enabled() {
    return this.RES.getString("i18n.settings.inbounds.tun.dns_hijack.summary.enabled");
  }

  public final String settings_inbounds_tun_dns_hijack_summary_disable() {
    return this.RES.getString("i18n.settings.inbounds.tun.dns_hijack.summary.disable");
  }

  /**
   * Boost follows the same enabled/disable pairing as auto_route and dns_hijack above.
   */
  public final String settings_inbounds_tun_boost_title() {
    return this.RES.getString("i18n.settings.inbounds.tun.boost.title");
  }

  public final String settings_inbounds_tun_boost_summary_enabled() {
    return this.RES.getString("i18n.settings.inbounds.tun.boost.summary.enabled");
  }

  public final String settings_inbounds_tun_boost_summary_disable() {
    return this.RES.getString("i18n.settings.inbounds.tun.boost.summary.disable");
  }

  /**
   * The device address arrives as a single String and is embedded by the pattern as given.
   */
  public final String settings_inbounds_tun_device_address_summary(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.tun.device_address.summary"), new Object[] { value });
  }

  /**
   * External controller labels. The secret summary's none and some forms are both plain, so no
   * secret value or count ever goes into the text.
   */
  public final String settings_inbounds_external_controller_name() {
    return this.RES.getString("i18n.settings.inbounds.external_controller.name");
  }

  public final String settings_inbounds_external_controller_listen_address_title() {
    return this.RES.getString("i18n.settings.inbounds.external_controller.listen_address.title");
  }

  public final String settings_inbounds_external_controller_secret_title() {
    return this.RES.getString("i18n.settings.inbounds.external_controller.secret.title");
  }

  public final String settings_inbounds_external_controller_secret_summary_none() {
    return this.RES.getString("i18n.settings.inbounds.external_controller.secret.summary.none");
  }

  /**
   * Takes no argument, unlike the other "some" summaries, which take a count or a String. The only
   * information it can convey is that a secret is set.
   */
  public final String settings_inbounds_external_controller_secret_summary_some() {
    return this.RES.getString("i18n.settings.inbounds.external_controller.secret.summary.some");
  }

  /**
   * The listen address summary formats one String, in the same way as the other inbound address
   * summaries.
   */
  public final String settings_inbounds_external_controller_listen_address_summary(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.inbounds.external_controller.listen_address.summary"), new Object[] { value });
  }

  /**
   * The launching screen labels, read from the settings.launching path, which is separate from the
   * launch_mode category keys above.
   */
  public final String settings_launching_name() {
    return this.RES.getString("i18n.settings.launching.name");
  }

  public final String settings_launching_switch() {
    return this.RES.getString("i18n.settings.launching.switch");
  }

  public final String settings_launching_manage() {
    return this.RES.getString("i18n.settings.launching.manage");
  }

  public final String settings_launching_basic_mode_name() {
    return this.RES.getString("i18n.settings.launching.basic_mode.name");
  }

  public final String settings_launching_basic_mode_summary() {
    return this.RES.getString("i18n.settings.launching.basic_mode.summary");
  }

  /**
   * A single plain string for the basic mode features. Any list it shows lives inside the bundle
   * entry.
   */
  public final String settings_launching_basic_mode_features() {
    return this.RES.getString("i18n.settings.launching.basic_mode.features");
  }

  public final String settings_launching_runas_name() {
    return this.RES.getString("i18n.settings.launching.runas.name");
  }

  public final String settings_launching_runas_summary() {
    return this.RES.getString("i18n.settings.launching.runas.summary");
  }

  /**
   * Run-as and shizuku each have a premium features key of their own. Neither is shared with
   * basic_mode.
   */
  public final String settings_launching_runas_features_premium() {
    return this.RES.getString("i18n.settings.launching.runas.features.premium");
  }

  public final String settings_launching_runas_managing_desc() {
    return this.RES.getString("i18n.settings.launching.runas.managing.desc");
  }

  /**
   * Install and uninstall labels; the error texts for those actions are the separate
   * settings_errors_*_run_as patterns.
   */
  public final String settings_launching_runas_managing_install() {
    return this.RES.getString("i18n.settings.launching.runas.managing.install");
  }

  public final String settings_launching_runas_managing_uninstall() {
    return this.RES.getString("i18n.settings.launching.runas.managing.uninstall");
  }

  /**
   * Like the other AnnotatedString accessors, it formats with the caller's Formatter and returns
   * Object uncast. The text argument is the only one passed after the pattern.
   */
  public final Object settings_launching_runas_managing_installed(Formatter formatter, AnnotatedString text) {
    return formatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.launching.runas.managing.installed"), text);
  }

  public final String settings_launching_shizuku_name() {
    return this.RES.getString("i18n.settings.launching.shizuku.name");
  }

  public final String settings_launching_shizuku_summary() {
    return this.RES.getString("i18n.settings.launching.shizuku.summary");
  }

  public final String settings_launching_shizuku_features_premium() {
    return this.RES.getString("i18n.settings.launching.shizuku.features.premium");
  }

  public final String settings_launching_shizuku_managing_desc() {
    return this.RES.getString("i18n.settings.launching.shizuku.managing.desc");
  }

  /**
   * The shizuku managing section reads desc and request only; unlike run-as, it has no install,
   * uninstall or installed key.
   */
  public final String settings_launching_shizuku_managing_request() {
    return this.RES.getString("i18n.settings.launching.shizuku.managing.request");
  }

  /**
   * Label for a nameserver entry field. The resolver summaries below count servers but never list
   * them.
   */
  public final String settings_network_nameservers_server() {
    return this.RES.getString("i18n.settings.network.nameservers.server");
  }

  /**
   * The outbound ipv6 title with enable/disable summary keys.
   */
  public final String settings_network_outbound_name() {
    return this.RES.getString("i18n.settings.network.outbound.name");
  }

  public final String settings_network_outbound_ipv6_title() {
    return this.RES.getString("i18n.settings.network.outbound.ipv6.title");
  }

  public final String settings_network_outbound_ipv6_summary_enable() {
    return this.RES.getString("i18n.settings.network.outbound.ipv6.summary.enable");
  }

  public final String settings_network_outbound_ipv6_summary_disable() {
    return this.RES.getString("i18n.settings.network.outbound.ipv6.summary.disable");
  }

  /**
   * The resolver labels mix plain and formatted forms. The primary and bootstrap summaries are
   * always counted, while fallback servers have a none/some split.
   */
  public final String settings_network_resolver_name() {
    return this.RES.getString("i18n.settings.network.resolver.name");
  }

  public final String settings_network_resolver_primary_server_title() {
    return this.RES.getString("i18n.settings.network.resolver.primary_server.title");
  }

  public final String settings_network_resolver_fallback_servers_title() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_servers.title");
  }

  public final String settings_network_resolver_fallback_servers_summary_none() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_servers.summary.none");
  }

  public final String settings_network_resolver_bootstrap_servers_title() {
    return this.RES.getString("i18n.settings.network.resolver.bootstrap_servers.title");
  }

  /**
   * The fallback geoip toggle uses enable/disable summaries. The geoip code setting below has
   * none/some forms instead.
   */
  public final String settings_network_resolver_fallback_geoip_title() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_geoip.title");
  }

  public final String settings_network_resolver_fallback_geoip_summary_enable() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_geoip.summary.enable");
  }

  public final String settings_network_resolver_fallback_geoip_summary_disable() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_geoip.summary.disable");
  }

  public final String settings_network_resolver_fallback_geoip_code_title() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_geoip_code.title");
  }

  public final String settings_network_resolver_fallback_geoip_code_summary_none() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_geoip_code.summary.none");
  }

  /**
   * The fallback ipcidr and hosts each have a title, a none summary and an entry-field label (cidr
   * or host), plus a counted some summary below.
   */
  public final String settings_network_resolver_fallback_ipcidr_title() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_ipcidr.title");
  }

  public final String settings_network_resolver_fallback_ipcidr_summary_none() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_ipcidr.summary.none");
  }

  public final String settings_network_resolver_fallback_ipcidr_cidr() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_ipcidr.cidr");
  }

  public final String settings_network_resolver_fallback_hosts_title() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_hosts.title");
  }

  public final String settings_network_resolver_fallback_hosts_summary_none() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_hosts.summary.none");
  }

  public final String settings_network_resolver_fallback_hosts_host() {
    return this.RES.getString("i18n.settings.network.resolver.fallback_hosts.host");
  }

  /**
   * No none variant is read for the primary server, so a count of 0 is formatted into this pattern
   * like any other number.
   */
  public final String settings_network_resolver_primary_server_summary(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.resolver.primary_server.summary"), new Object[] { count });
  }

  public final String settings_network_resolver_fallback_servers_summary_some(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.resolver.fallback_servers.summary.some"), new Object[] { count });
  }

  /**
   * Same shape as the primary summary: one boxed Long count and no empty-state key.
   */
  public final String settings_network_resolver_bootstrap_servers_summary(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.resolver.bootstrap_servers.summary"), new Object[] { count });
  }

  /**
   * Unlike its sibling "some" summaries, this one takes a String, so the code or codes reach the
   * pattern as text rather than as a number.
   */
  public final String settings_network_resolver_fallback_geoip_code_summary_some(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.resolver.fallback_geoip_code.summary.some"), new Object[] { value });
  }

  /**
   * The ipcidr and hosts "some" summaries each format a single boxed count. The entries themselves
   * are not passed in.
   */
  public final String settings_network_resolver_fallback_ipcidr_summary_some(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.resolver.fallback_ipcidr.summary.some"), new Object[] { count });
  }

  public final String settings_network_resolver_fallback_hosts_summary_some(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.resolver.fallback_hosts.summary.some"), new Object[] { count });
  }

  /**
   * The fake IP labels include an enabled toggle with enable/disable summaries, a range title and
   * a filter list with none/some summaries.
   */
  public final String settings_network_fake_ip_name() {
    return this.RES.getString("i18n.settings.network.fake_ip.name");
  }

  public final String settings_network_fake_ip_enabled_title() {
    return this.RES.getString("i18n.settings.network.fake_ip.enabled.title");
  }

  public final String settings_network_fake_ip_enabled_summary_enable() {
    return this.RES.getString("i18n.settings.network.fake_ip.enabled.summary.enable");
  }

  public final String settings_network_fake_ip_enabled_summary_disable() {
    return this.RES.getString("i18n.settings.network.fake_ip.enabled.summary.disable");
  }

  public final String settings_network_fake_ip_range_title() {
    return this.RES.getString("i18n.settings.network.fake_ip.range.title");
  }

  public final String settings_network_fake_ip_filter_title() {
    return this.RES.getString("i18n.settings.network.fake_ip.filter.title");
  }

  public final String settings_network_fake_ip_filter_summary_none() {
    return this.RES.getString("i18n.settings.network.fake_ip.filter.summary.none");
  }

  public final String settings_network_fake_ip_filter_host() {
    return this.RES.getString("i18n.settings.network.fake_ip.filter.host");
  }

  /**
   * The range is passed as one String, so its notation is whatever the caller supplies.
   */
  public final String settings_network_fake_ip_range_summary(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.fake_ip.range.summary"), new Object[] { value });
  }

  /**
   * The filter count is boxed to Long, for example 12 becomes {12L}.
   */
  public final String settings_network_fake_ip_filter_summary_some(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.fake_ip.filter.summary.some"), new Object[] { count });
  }

  /**
   * Hosts mapping labels: hostname and address name the two entry fields, and the summary has
   * none/some forms.
   */
  public final String settings_network_hosts_title() {
    return this.RES.getString("i18n.settings.network.hosts.title");
  }

  public final String settings_network_hosts_summary_none() {
    return this.RES.getString("i18n.settings.network.hosts.summary.none");
  }

  public final String settings_network_hosts_hostname() {
    return this.RES.getString("i18n.settings.network.hosts.hostname");
  }

  public final String settings_network_hosts_address() {
    return this.RES.getString("i18n.settings.network.hosts.address");
  }

  /**
   * A counted summary. The number of mappings, not their content, is formatted.
   */
  public final String settings_network_hosts_summary_some(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.hosts.summary.some"), new Object[] { count });
  }

  /**
   * Interface settings: a static choice with none/some summaries and an auto-detect toggle.
   */
  public final String settings_network_iface_name() {
    return this.RES.getString("i18n.settings.network.iface.name");
  }

  public final String settings_network_iface_static_title() {
    return this.RES.getString("i18n.settings.network.iface.static.title");
  }

  public final String settings_network_iface_static_summary_none() {
    return this.RES.getString("i18n.settings.network.iface.static.summary.none");
  }

  public final String settings_network_iface_auto_detect_title() {
    return this.RES.getString("i18n.settings.network.iface.auto_detect.title");
  }

  /**
   * The auto-detect disable key is read by a method declared before its enable counterpart. The
   * order of declaration has no effect on lookup.
   */
  public final String settings_network_iface_auto_detect_summary_disable() {
    return this.RES.getString("i18n.settings.network.iface.auto_detect.summary.disable");
  }

  public final String settings_network_iface_auto_detect_summary_enable() {
    return this.RES.getString("i18n.settings.network.iface.auto_detect.summary.enable");
  }

  /**
   * The static interface "some" summary takes the interface as a String, not a count.
   */
  public final String settings_network_iface_static_summary_some(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.network.iface.static.summary.some"), new Object[] { value });
  }

  /**
   * The profile updater labels: success and failure notification toggles, max retry count and
   * download-with-proxy, each with its own summary keys.
   */
  public final String settings_profiles_updater_name() {
    return this.RES.getString("i18n.settings.profiles.updater.name");
  }

  public final String settings_profiles_updater_notify_on_success_title() {
    return this.RES.getString("i18n.settings.profiles.updater.notify.on_success.title");
  }

  public final String settings_profiles_updater_notify_on_success_summary_enable() {
    return this.RES.getString("i18n.settings.profiles.updater.notify.on_success.summary.enable");
  }

  public final String settings_profiles_updater_notify_on_success_summary_disable() {
    return this.RES.getString("i18n.settings.profiles.updater.notify.on_success.summary.disable");
  }

  public final String settings_profiles_updater_notify_on_failed_title() {
    return this.RES.getString("i18n.settings.profiles.updater.notify.on_failed.title");
  }

  public final String settings_profiles_updater_notify_on_failed_summary_enable() {
    return this.RES.getString("i18n.settings.profiles.updater.notify.on_failed.summary.enable");
  }

  public final String settings_profiles_updater_notify_on_failed_summary_disable() {
    return this.RES.getString("i18n.settings.profiles.updater.notify.on_failed.summary.disable");
  }

  public final String settings_profiles_updater_max_retry_count_title() {
    return this.RES.getString("i18n.settings.profiles.updater.max_retry_count.title");
  }

  /**
   * The none form for max retry count. The some form below formats the number.
   */
  public final String settings_profiles_updater_max_retry_count_summary_none() {
    return this.RES.getString("i18n.settings.profiles.updater.max_retry_count.summary.none");
  }

  public final String settings_profiles_updater_download_with_proxy_title() {
    return this.RES.getString("i18n.settings.profiles.updater.download_with_proxy.title");
  }

  public final String settings_profiles_updater_download_with_proxy_summary_enable() {
    return this.RES.getString("i18n.settings.profiles.updater.download_with_proxy.summary.enable");
  }

  public final String settings_profiles_updater_download_with_proxy_summary_disable() {
    return this.RES.getString("i18n.settings.profiles.updater.download_with_proxy.summary.disable");
  }

  /**
   * The retry count is boxed to Long. A count of 0 passed here is formatted like any other rather
   * than mapped to the none text.
   */
  public final String settings_profiles_updater_max_retry_count_summary_some(long count) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.settings.profiles.updater.max_retry_count.summary.some"), new Object[] { count });
  }

  /**
   * The help tools group holds only the bug report entry, with a title and a summary.
   */
  public final String settings_help_tools_name() {
    return this.RES.getString("i18n.settings.help.tools.name");
  }

  public final String settings_help_tools_bug_report_title() {
    return this.RES.getString("i18n.settings.help.tools.bug_report.title");
  }

  public final String settings_help_tools_bug_report_summary() {
    return this.RES.getString("i18n.settings.help.tools.bug_report.summary");
  }

  /**
   * Startup labels. The core status keys cover dead, start_failed, run_privileged_failed and
   * initializing, plus two action labels.
   */
  public final String startup_fatal_error() {
    return this.RES.getString("i18n.startup.fatal_error");
  }

  public final String startup_core_status_dead() {
    return this.RES.getString("i18n.startup.core_status.dead");
  }

  public final String startup_core_status_start_failed() {
    return this.RES.getString("i18n.startup.core_status.start_failed");
  }

  public final String startup_core_status_run_privileged_failed() {
    return this.RES.getString("i18n.startup.core_status.run_privileged_failed");
  }

  public final String startup_core_status_initializing() {
    return this.RES.getString("i18n.startup.core_status.initializing");
  }

  /**
   * The reset launch mode and open bug report entries are action labels only. The actions are
   * carried out elsewhere.
   */
  public final String startup_core_status_reset_launch_mode() {
    return this.RES.getString("i18n.startup.core_status.reset_launch_mode");
  }

  public final String startup_core_status_open_bug_report() {
    return this.RES.getString("i18n.startup.core_status.open_bug_report");
  }

  /**
   * The OS description is one String embedded by the pattern. Deciding that the OS is unsupported
   * happens before this call.
   */
  public final String startup_running_on_unsupported_os(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.startup.running_on_unsupported_os"), new Object[] { value });
  }

  /**
   * Wraps a caller-provided status message in the core_status.message pattern. A missing key
   * throws MissingResourceException, as everywhere else in this class.
   */
  public final String startup_core_status_message(String value) {
    return (String) FormatterKt.DefaultFormatter.format(this.RES.getLocale(), this.RES.getString("i18n.startup.core_status.message"), new Object[] { value });
  }
}
