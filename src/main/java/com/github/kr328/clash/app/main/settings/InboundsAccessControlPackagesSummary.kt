/*
 * Shows how many packages are in a VPN listener's access control list, passing that count as a
 * Long to the i18n summary built from t.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable

@Composable
internal fun InboundsAccessControlPackagesSummary(cfg: Listeners.Listener.Config) {
    // The cast throws if cfg is not a VPN config, and an empty package list passes 0.
    Text(
        I18nComposable.Settings.Inbounds.Vpn.AccessControlPackages(t).summary(
            (cfg as Listeners.Listener.Config.VPN).accessControl.packages.size.toLong(),
        )
    )
}
