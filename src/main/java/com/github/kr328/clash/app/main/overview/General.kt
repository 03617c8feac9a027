/*
 * Renders a row of mode buttons, one per entry in supportedModes, inside a FilledBlock. It
 * collects the model's general config as state and compares each button's mode with the config's
 * current mode to pick animated highlight colors. A tap passes that button's mode to
 * model.patchMode.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.General.Config
import com.github.kr328.clash.app.text.LocalI18n
import com.github.kr328.clash.app.util.collectAsStateOnVisible

/**
 * The order of this list sets the left-to-right order of the buttons.
 */
private val supportedModes = listOf(
    Config.Mode.Direct,
    Config.Mode.Global,
    Config.Mode.Rule,
    Config.Mode.Script
)

@Composable
fun General(model: ViewModel) {
    // Until the first value arrives, general is null, so general?.mode never equals any mode and
    // no button is highlighted.
    val general by model.general.collectAsStateOnVisible(initial = null)

    FilledBlock {
        Row {
            for (mode in supportedModes) {
                val text = when (mode) {
                    Config.Mode.Direct -> {
                        val i18n = LocalI18n.current.impl
                        // remember is keyed on i18n, so a new LocalI18n value yields fresh text,
                        // while other recompositions reuse the cached string.
                        remember(i18n) { i18n.overview_general_modes_direct() }
                    }
                    Config.Mode.Global -> {
                        val i18n = LocalI18n.current.impl
                        remember(i18n) { i18n.overview_general_modes_global() }
                    }
                    Config.Mode.Rule -> {
                        val i18n = LocalI18n.current.impl
                        remember(i18n) { i18n.overview_general_modes_rule() }
                    }
                    Config.Mode.Script -> {
                        val i18n = LocalI18n.current.impl
                        remember(i18n) { i18n.overview_general_modes_script() }
                    }
                }

                // The mode currently active in the core is highlighted
                val selected = mode == general?.mode

                // The target color flips with selected, and animateColorAsState animates toward
                // it, so on a mode change one button fades out while the other fades in.
                val backgroundColor by animateColorAsState(
                    if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primaryContainer
                )

                val textColor by animateColorAsState(
                    if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onPrimaryContainer
                )

                // weight(1f) gives each of the four buttons an equal share of the row. Clipping
                // before background keeps the color inside the rounded shape, and padding after
                // clickable keeps the padded area tappable.
                Text(
                    text = text,
                    modifier = Modifier
                        .weight(1f)
                        .clip(MaterialTheme.shapes.extraSmall)
                        .background(backgroundColor)
                        .clickable {
                            // The highlight does not change here; it moves only once the collected
                            // general config reports the new mode.
                            model.patchMode(mode)
                        }
                        .padding(horizontal = 5.dp, vertical = 12.dp),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }
}
