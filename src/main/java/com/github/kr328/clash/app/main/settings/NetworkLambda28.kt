package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

internal object NetworkLambda28 :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Same hosts title as HostsTitle, cached by remember keyed on T.
        Text(
            text = remember(T) { T.settings_network_hosts_title() },
        )
    }
}
