/*
 * Renders the overview screen's status card from the view model's app status flow, with an
 * optional tip below it. The current status picks an icon, a title and a description. These are
 * laid out inside a filled block as the icon beside two stacked texts. Only the Idle and NoProfile
 * states produce a tip, which slides in and out with AnimatedVisibility and cross-fades when its
 * text changes. While the status is Running, the loaded profile flow is also collected so that its
 * name can appear in the description.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.i18n.I18nComposable.Overview.Status.Descriptions

@Composable
fun RunningStatus(model: ViewModel) {
    // The state starts at AppStatus.Unknown until the flow yields a value, so the loading icon and
    // texts show first.
    val state = model.appStatus.collectAsStateOnVisible(AppStatus.Unknown)

    Column(
        verticalArrangement = Arrangement.Top
    ) {
        FilledBlock {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each branch returns a triple of icon, title and description. The title doubles
                // as the icon's content description for accessibility.
                val (icon, type, desc) = when (val value = state.value) {
                    AppStatus.Unknown -> {
                        val t = T

                        // Remembering the strings keyed on t rebuilds them only when t changes,
                        // not on every recomposition.
                        Triple(
                            Icons.Outlined.HelpOutline,
                            remember(t) { t.overview_status_types_loading() },
                            remember(t) { t.overview_status_descriptions_loading() },
                        )
                    }
                    AppStatus.NoProfile -> {
                        val t = T

                        Triple(
                            Icons.Outlined.HelpOutline,
                            remember(t) { t.overview_status_types_no_profile() },
                            remember(t) { t.overview_status_descriptions_no_profile() },
                        )
                    }
                    AppStatus.Idle -> {
                        val t = T

                        Triple(
                            Icons.Outlined.Warning,
                            remember(t) { t.overview_status_types_idle() },
                            remember(t) { t.overview_status_descriptions_idle() },
                        )
                    }
                    AppStatus.Running -> {
                        // The profile flow is collected only while this branch is taken. It starts
                        // at null, and a null profile, attributes or name shows "Unknown" in the
                        // description.
                        val profile by model.loadedProfile.collectAsStateOnVisible(null)
                        val t = T

                        // The description here is not remembered, because it depends on the
                        // profile name as well as on t. It is rebuilt on each recomposition.
                        Triple(
                            Icons.Outlined.CheckCircle,
                            remember(t) { t.overview_status_types_running() },
                            Descriptions(t).running(profile?.attributes?.name ?: "Unknown"),
                        )
                    }
                    is AppStatus.Error -> {
                        val t = T

                        // The description embeds the error's reason, so it is built on each
                        // recomposition rather than remembered.
                        Triple(
                            Icons.Outlined.ErrorOutline,
                            remember(t) { t.overview_status_types_error() },
                            Descriptions(t).error(value.reason),
                        )
                    }
                }

                Icon(
                    imageVector = icon,
                    contentDescription = type,
                    modifier = Modifier.size(28.dp),
                )
                Spacer(modifier = Modifier.width(15.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                ) {
                    Text(
                        text = type,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    Text(
                        text = desc,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

        // The status is read again for the tip. Running, Unknown and Error all yield null, which
        // hides the tip block.
        val tips = when (state.value) {
            AppStatus.Idle -> {
                val t = T

                remember(t) { t.overview_status_tips_idle() }
            }
            AppStatus.NoProfile -> {
                val t = T

                remember(t) { t.overview_status_tips_no_profile() }
            }
            else -> null
        }

        AnimatedVisibility(
            visible = tips != null,
        ) {
            Column {
                // The spacer sits inside the animated content, so the 10dp gap above the tip also
                // collapses when the tip hides.
                Spacer(modifier = Modifier.height(10.dp))
                // When tips turns null, the exit animation is still drawing this content, so
                // the warning lets it fade to an empty string instead of needing a non-null value.
                Crossfade(targetState = tips, content = StatusTipContents.tipWarning)
            }
        }
    }
}
