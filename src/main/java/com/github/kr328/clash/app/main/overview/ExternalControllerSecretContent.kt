/*
 * Returns a composable that shows an external controller's secret, or a localized "disabled" label
 * when the secret is empty. Tapping a non-empty secret starts a coroutine on the view model. That
 * coroutine copies the secret to the clipboard and then shows a snackbar through the model's toast
 * host, using the model's texts.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.shell.Clipboard
import com.github.kr328.clash.app.text.LocalI18n
import kotlinx.coroutines.launch

fun ExternalControllerSecretContent(
    listener: Listeners.Listener,
    model: ViewModel,
): @Composable () -> Unit {
    return {
        val clipboard = remember { Clipboard }

        // An empty secret counts as no secret set, so the label replaces it and nothing is
        // clickable.
        if ((listener.status as Listeners.Listener.Status.ExternalController).secret.isEmpty()) {
            val i18n = LocalI18n.current.impl

            Text(
                remember(i18n) {
                    i18n.overview_listeners_field_values_disabled()
                }
            )
        } else {
            Text(
                (listener.status as Listeners.Listener.Status.ExternalController).secret,
                modifier = Modifier.clickable(role = Role.Button) {
                    // Copy the secret, then confirm with a snackbar
                    model.launch {
                        clipboard.setText(
                            (
                                    listener.status as Listeners.Listener.Status.ExternalController).secret
                        )

                        model.toast.showSnackbar(
                            model.texts.overview_listeners_toasts_copied()
                        )
                    }
                }
            )
        }
    }
}
