/*
 * Displays the name of the HTTP and SOCKS5 inbound as Text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun InboundsHttpAndSocks5Name() {
    val t = T
    // remember keys on t, so recomposition alone does not fetch the name again.
    Text(
        text = remember(t) { t.settings_inbounds_http_and_socks5_name() }
    )
}
