/*
 * Provides an input row for adding one hostname-to-address entry. Each of the two text fields
 * keeps its own remembered state and is marked as an error until its input is valid. The done
 * button hands the pair to the given UniqueListScope only when both fields pass those same checks.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.main.settings.preference.UniqueListScope
import com.github.robtimus.net.ip.IPAddress
import kotlin.text.isBlank

@Composable
internal fun NetworkAddressRow(scope: UniqueListScope) {
    // Both fields start empty, so both show the error state before the user types anything.
    // Neither field is cleared after a commit.
    var domain by remember { mutableStateOf("") }
    var ip by remember { mutableStateOf("") }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Marked as an error while blank, so whitespace-only input such as "  " counts as missing.
        OutlinedTextField(
            modifier = Modifier.weight(1f),
            value = domain,
            onValueChange = { domain = it },
            isError = domain.isBlank(),
            label = { HostsHostnameLabel() }
        )

        Spacer(modifier = Modifier.width(5.dp))

        OutlinedTextField(
            modifier = Modifier.weight(1f),
            value = ip,
            onValueChange = { ip = it },
            isError = !IPAddress.isIPAddress(ip),
            label = { HostsAddressLabel() }
        )

        // Repeats both field checks so an invalid entry is never committed. A valid entry is
        // passed as Pair(hostname, address).
        IconButton(onClick = {
            if (domain.isBlank() || !IPAddress.isIPAddress(ip)) return@IconButton
            scope.commit(domain to ip)
        }) {
            HostsDoneIcon()
        }
    }
}
