/*
 * Reports and toggles a boot autostart entry for the application described by a StarterContext,
 * doing the entry work through ShellCompat on the IO dispatcher. isEnabled re-queries the entry
 * whenever setEnabled replaces reloadId after a write. A null starter makes isSupported false and
 * isEnabled emit false, and setEnabled then does nothing.
 */
package com.github.kr328.clash.app.shell

import com.github.kr328.clash.app.context.StarterContext
import com.github.kr328.clash.compat.ShellCompat
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class AutoStartState(private val starter: StarterContext?) {
    val isSupported: Boolean get() = starter != null

    // A new id forces isEnabled to query the boot entry again
    private val reloadId = MutableStateFlow(UUID.randomUUID())

    val isEnabled: Flow<Boolean> = reloadId.map {
        if (starter != null) ShellCompat.hasAutostartEntry(starter.applicationId) else false
    }.flowOn(Dispatchers.IO)

    suspend fun setEnabled(enabled: Boolean) {
        if (starter != null) {
            withContext(Dispatchers.IO) {
                if (enabled) {
                    // The entry records the starter executable and its arguments, keyed by
                    // applicationId so that removal can find it again.
                    ShellCompat.setAutostartEntry(
                        starter.applicationId,
                        starter.starter,
                        *starter.starterArguments.toTypedArray()
                    )
                } else {
                    ShellCompat.removeAutostartEntry(starter.applicationId)
                }
            }

            // This assignment comes after the IO write finishes, so the re-query sees the new
            // state.
            reloadId.value = UUID.randomUUID()
        }
    }
}
