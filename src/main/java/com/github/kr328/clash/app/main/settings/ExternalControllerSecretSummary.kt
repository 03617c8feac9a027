/*
 * Shows whether a secret is set without ever displaying it. An empty string picks the "none" text,
 * and anything else, even whitespace, picks the "some" text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.t

@Suppress("NOTHING_TO_INLINE")
@Composable
internal inline fun ExternalControllerSecretSummary(cfg: Listeners.Listener.Config) {
    Text(if ((cfg as Listeners.Listener.Config.ExternalController).secret == "") t.settings_inbounds_external_controller_secret_summary_none()
    else t.settings_inbounds_external_controller_secret_summary_some())
}
