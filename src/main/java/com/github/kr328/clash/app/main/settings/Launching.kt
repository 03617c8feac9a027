/*
 * Renders the launch-mode settings screen as a scrolling list of bordered cards, one per mode that
 * the ViewModel reports as available. Each card's check button calls switchLaunchMode for that
 * mode. Launching compares each mode with the collected current mode to mark the active card. A
 * manage button, when a card has one, writes to a local Managing state, and that state decides
 * which Dialog, if any, is drawn after the list. The RunAs dialog shows whether RunAs is installed
 * and offers install or uninstall, while the Shizuku dialog only prints the collected state as
 * text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.pref.LaunchMode
import com.github.kr328.clash.app.text.getT
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.app.util.getAnnotatedStringFormatter
import com.github.kr328.clash.app.window.insets.LocalLayoutInsets
import com.github.kr328.clash.app.window.overlays.Dialog
import com.github.kr328.clash.app.component.PopupLayout

/**
 * Draws one mode card. A null onManage leaves out the manage button, and a weighted Spacer still
 * pushes the check button to the right edge. The check button is enabled only when manageError is
 * false and the mode is not already selected, so the active mode cannot be picked again.
 */
@Composable
private fun LaunchModeDescriptor(
    onManage: (() -> Unit)?,
    onSwitch: () -> Unit,
    title: String,
    description: String,
    features: String,
    manageError: Boolean,
    selected: Boolean,
) {
    // The clip and the border use the same medium shape, and the padding comes after the border,
    // so the text sits 20 dp in from the sides of the outline and 15 dp from the top and bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .border(1.dp, MaterialTheme.colorScheme.primary, MaterialTheme.shapes.medium)
            .padding(horizontal = 20.dp, vertical = 15.dp)
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = description,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = features,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.height(8.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (onManage != null) {
                // The weighted Box takes up all the width left in the row, so the manage button
                // sits at the start and the check button at the end.
                Box(modifier = Modifier.weight(1f)) {
                    TextButton(onClick = onManage) {
                        // The label is resolved again only when getT() returns a different value,
                        // not on every recomposition.
                        val manage = getT().let { remember(it) { it.settings_launching_manage() } }

                        Text(
                            text = manage,
                            color = if (manageError) MaterialTheme.colorScheme.error else LocalContentColor.current,
                        )
                    }
                }
            } else {
                Spacer(Modifier.weight(1f))
            }

            Spacer(modifier = Modifier.width(width = 10.dp))

            // Example: a RunAs card with runAsIsInstalled false gets manageError true, so this
            // button is disabled whether or not the mode is selected.
            Button(
                onClick = onSwitch,
                enabled = !manageError && !selected
            ) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

/**
 * Lays out a card for each available mode and shows at most one management dialog on top, chosen
 * by the local managing state.
 */
@Composable
fun Launching(
    model: ViewModel,
) {
    val currentMode = model.currentLaunchMode.collectAsStateOnVisible()
    // Plain remember keeps the open-dialog choice across recompositions but not across recreation
    // of the composition, so a configuration change closes any open dialog.
    var managing = remember { mutableStateOf(Managing.None) }
    val layoutInsets = LocalLayoutInsets.current

    Column(
        modifier = Modifier
            .padding(layoutInsets.asPaddingValues())
            .padding(horizontal = 12.dp)
            .verticalScroll(rememberScrollState())
    ) {
        // Cards appear in the order of availableLaunchModes.
        for (mode in model.availableLaunchModes) {
            when (mode) {
                LaunchMode.Basic -> LaunchModeDescriptor(
                    onManage = null,
                    onSwitch = {
                        model.switchLaunchMode(mode)
                    },
                    title = getT().let { remember(it) { it.settings_launching_basic_mode_name() } },
                    description = getT().let { remember(it) { it.settings_launching_basic_mode_summary() } },
                    features = getT().let { remember(it) { it.settings_launching_basic_mode_features() } },
                    manageError = false,
                    selected = currentMode.value == mode,
                )

                LaunchMode.RunAs -> {
                    // RunAs install state is collected inside this branch, so it is observed only
                    // while RunAs is listed.
                    val runAsInstalled = model.runAsIsInstalled.collectAsStateOnVisible()

                    LaunchModeDescriptor(
                        onManage = {
                            managing.value = Managing.RunAs
                        },
                        onSwitch = {
                            model.switchLaunchMode(mode)
                        },
                        title = getT().let { remember(it) { it.settings_launching_runas_name() } },
                        description = getT().let { remember(it) { it.settings_launching_runas_summary() } },
                        features = getT().let { remember(it) { it.settings_launching_runas_features_premium() } },
                        manageError = !runAsInstalled.value,
                        selected = currentMode.value == mode,
                    )
                }

                // Never offered, so it has no card
                LaunchMode.Unsupported -> {}
            }

            // The spacer runs for every mode, Unsupported included, so an Unsupported entry still
            // adds a 10 dp gap.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

    // The dialog is emitted after the scrolling Column, outside its padding and scroll. Setting
    // managing back to None on close removes it at the next recomposition.
    when (managing.value) {
        Managing.RunAs -> {
            Dialog(
                onCloseRequest = {
                    managing.value = Managing.None
                }
            ) {
                RunAsManagerPage(model = model)
            }
        }

        Managing.Shizuku -> {
            Dialog(
                onCloseRequest = {
                    managing.value = Managing.None
                }
            ) {
                ShizukuManagePager(model = model)
            }
        }

        Managing.None -> {}
    }
}

@Composable
private fun RunAsManagerPage(model: ViewModel) {
    // This title lambda calls getT() directly without remember, so the title string is resolved
    // again on each recomposition of the title.
    PopupLayout({ Text(text = getT().settings_launching_runas_name()) }) {
        val runAsIsInstalled = model.runAsIsInstalled.collectAsStateOnVisible()

        Column {
            val t = getT()

            Text(
                text = remember(t) { t.settings_launching_runas_managing_desc() }
            )

            Spacer(modifier = Modifier.height(5.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The status text is the Boolean's toString, "true" or "false", coloured primary
                // when installed and error otherwise.
                val installed = AnnotatedString(
                    text = runAsIsInstalled.value.toString(),
                    spanStyle = SpanStyle(
                        color = if (runAsIsInstalled.value)
                            MaterialTheme.colorScheme.primary
                        else
                            MaterialTheme.colorScheme.error
                    )
                )
                val formatter = getAnnotatedStringFormatter()
                // The formatted text is cached against the strings, the formatter and the status
                // span, so it is rebuilt when the installed value flips. The cast requires the
                // formatter to return an AnnotatedString.
                val formatted = remember(t, formatter, installed) {
                    t.settings_launching_runas_managing_installed(formatter, installed) as AnnotatedString
                }

                Text(
                    text = formatted,
                    modifier = Modifier.weight(1f)
                )

                // The branch reads the state at click time, so the button uninstalls when RunAs is
                // installed and installs when it is not. Its label and the status only change once
                // runAsIsInstalled emits the new value.
                TextButton(
                    onClick = {
                        if (runAsIsInstalled.value) {
                            model.uninstallRunAs()
                        } else {
                            model.installRunAs()
                        }
                    },
                ) {
                    Text(
                        text = if (runAsIsInstalled.value)
                            getT().let { remember(it) { it.settings_launching_runas_managing_uninstall() } }
                        else
                            getT().let { remember(it) { it.settings_launching_runas_managing_install() } }
                    )
                }
            }
        }
    }
}

/**
 * Shows the Shizuku description and the collected Shizuku state as plain text, without any
 * actions.
 */
@Composable
private fun ShizukuManagePager(
    model: ViewModel
) {
    PopupLayout({ Text(text = getT().settings_launching_shizuku_name()) }) {
        val shizukuState = model.shizukuState.collectAsStateOnVisible()

        Column {
            val t = getT()

            Text(
                text = remember(t) { t.settings_launching_shizuku_managing_desc() }
            )

            Spacer(modifier = Modifier.height(5.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight makes the state text fill the row, the same layout the RunAs page
                // uses before its button.
                Text(
                    text = shizukuState.value.toString(),
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
