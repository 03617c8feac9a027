/*
 * Returns a composable lambda that shows the listener's listen address; the unchecked cast
 * requires a status of type ExternalController.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners

fun ExternalControllerListenAtContent(
    listener: Listeners.Listener,
): @Composable () -> Unit {
    return {
        Text((listener.status as Listeners.Listener.Status.ExternalController).listenAt)
    }
}
