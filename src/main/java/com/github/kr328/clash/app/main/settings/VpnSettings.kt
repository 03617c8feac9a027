/*
 * Draws the VPN part of the inbound settings inside a ScreenScope. Every control reads its value
 * from the VPN config given to the constructor and writes a change by handing the view model a
 * copy of that config with one field replaced. The screen therefore shows new values only once a
 * fresh config reaches this composable. Package selection is the exception: it edits a local state
 * set inside a dialog and hands that set to InboundsSavePackages when the dialog closes.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.api.Listeners.Listener.Config
import com.github.kr328.clash.app.api.Listeners.Listener.Config.VPN
import com.github.kr328.clash.app.api.Listeners.Listener.Config.VPN.AccessControlConfig.Mode
import com.github.kr328.clash.app.component.AccessControlPackagesDialog
import com.github.kr328.clash.app.main.settings.preference.Clickable
import com.github.kr328.clash.app.main.settings.preference.ScreenScope
import com.github.kr328.clash.app.main.settings.preference.Selector
import com.github.kr328.clash.app.main.settings.preference.Switch
import com.github.kr328.clash.app.main.settings.preference.UniqueList
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.app.util.toMutableStateSet

internal class VpnSettings(
    private val cfg: Config,
    private val vm: ViewModel,
) : @Composable (ScreenScope) -> Unit {

    @Composable
    override fun invoke(scope: ScreenScope) {
        // The first cast to VPN throws ClassCastException for any other listener config, so
        // nothing below is drawn for it.
        with(scope) {
            Switch(
                checked = (cfg as VPN).dnsHijack,
                onCheckedChange = InboundsDnsHijackChanged(cfg, vm),
                title = InboundsSlots.vpnDnsHijackTitle,
                summary = { InboundsDnsHijackSummary(cfg) },
            )

            // Toggling writes back a copy with only systemProxy changed; the empty summary lambda
            // leaves the row without a second line.
            Switch(
                checked = (cfg as VPN).systemProxy,
                onCheckedChange = { vm.setListenerConfig((cfg as VPN).copy(systemProxy = it)) },
                title = { VpnSystemProxyTitle() },
                summary = {},
            )

            // Each edit replaces systemProxyExcludes wholesale with the list that UniqueList
            // passes back; new entries are built by vpnExcludesEditor.
            UniqueList(
                (cfg as VPN).systemProxyExcludes,
                { vm.setListenerConfig((cfg as VPN).copy(systemProxyExcludes = it)) },
                title = { Text(remember(t) { t.settings_inbounds_vpn_system_proxy_excludes_title() }) },
                summary = {},
                item = { ExcludeItem(it) },
                newItem = { vpnExcludesEditor(this) },
            )

            Selector(
                cfg = (cfg as VPN).routeMode,
                onSelected = InboundsRouteModeChanged(cfg, vm),
                title = InboundsSlots.vpnRouteModeTitle,
                valueText = { InboundsRouteModeSummary(cfg) },
                select = InboundsSlots.vpnRouteModeItems,
            )

            Selector(
                cfg = (cfg as VPN).accessControl.mode,
                onSelected = InboundsAccessControlModeChanged(cfg, vm),
                title = InboundsSlots.vpnAccessControlTitle,
                valueText = { InboundsAccessControlModeSummary(cfg) },
                select = InboundsSlots.vpnAccessControlModes,
            )

            // Dialog visibility is held in remembered state so it survives recomposition; the
            // click handler is remembered against this same state object, so it is created once.
            var openDialog = remember { mutableStateOf(false) }
            Clickable(
                onClick = remember(openDialog) { InboundsShowPackageSelector(openDialog) },
                title = InboundsSlots.vpnPackagesTitle,
                summary = { InboundsAccessControlPackagesSummary(cfg) },
                enabled = (cfg as VPN).accessControl.mode != Mode.AllowAll,
            )
            if (openDialog.value) {
                // Because this remember sits inside the if, the working set is copied from the
                // config each time the dialog opens and dropped when it closes. Add and remove
                // edit this set in place; on close it is passed to InboundsSavePackages together
                // with the dialog flag.
                val selectedSet = remember { (cfg as VPN).accessControl.packages.toMutableStateSet() }
                AccessControlPackagesDialog(
                    onCloseRequest = InboundsSavePackages(vm, cfg, selectedSet, openDialog),
                    packages = selectedSet,
                    addPackage = InboundsAddPackage(selectedSet),
                    removePackage = InboundsRemovePackage(selectedSet),
                )
            }

        }
    }
}
