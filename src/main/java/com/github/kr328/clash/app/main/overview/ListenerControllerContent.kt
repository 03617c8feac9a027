/*
 * Renders one listener's control block: a row holding the title, a flexible spacer and an enable
 * switch, with the rows added by the status builder below it. Toggling the switch forwards the new
 * value to the model. The switch is disabled while the model's operatingListeners contains this
 * type.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.github.kr328.clash.app.api.Listeners

internal class ListenerControllerContent(
    private val listener: Listeners.Listener,
    private val type: Listeners.Type,
    private val model: ViewModel,
    private val title : String,
    private val status: StatusScope.() -> Unit
):@Composable ()->Unit{
    @Composable
    override fun invoke() {
        Column {
            Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                        text = title,
                        style = MaterialTheme.typography.bodyLarge,
                )

                // weight(1f) takes the leftover row width, which pushes the switch to the end of
                // the row.
                Spacer(Modifier.width(5.dp).weight(1f))

                // checked always comes from listener.enabled and onCheckedChange only calls the
                // model, so the switch itself holds no local toggle state.
                Switch(checked = listener.enabled,
                        onCheckedChange = {
                            model.setListenerEnabled(type, it)
                        },
                        enabled = !model.operatingListeners.contains(type),
                        )
            }

            // Animates size changes when status rows appear or disappear.
            Box(modifier = Modifier.animateContentSize()) {
                ListenerStatus(status)
            }
        }
    }

}
