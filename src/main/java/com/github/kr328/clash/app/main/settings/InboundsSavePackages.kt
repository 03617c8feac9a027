/*
 * Commits the package selection by writing the editable set as a list into the VPN config's access
 * control, saving it through the view model, and then closing the selector.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.runtime.MutableState
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.util.MutableStateSet

internal class InboundsSavePackages(
    private val vm: ViewModel,
    private val cfg: Listeners.Listener.Config,
    private val packages: MutableStateSet<String>,
    private val selectPackages: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        (cfg as Listeners.Listener.Config.VPN).let {
            // The cast throws if cfg is not a VPN config, and only the packages of accessControl
            // change, so the mode stays as it was.
            vm.setListenerConfig(
                it.copy(
                    accessControl = it.accessControl.copy(
                        packages = packages.toList()
                    )
                )
            )
        }

        // Cleared only after setListenerConfig has been called, while InboundsShowPackageSelector
        // is the code that sets it back to true.
        selectPackages.value = false
    }
}
