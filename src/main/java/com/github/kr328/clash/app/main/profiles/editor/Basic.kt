/*
 * Draws the basic page of the profile editor: a name field, a remote URL field when the profile
 * has one, and a column of action buttons chosen by the profile's vehicle type and its providers.
 * Text edits write straight into the mutable BasicState. Each action button and the save button
 * report a BasicAction to the caller, so opening, uploading, updating and storing all happen
 * outside this code, while the navigation button calls cancel. The save button is enabled only
 * while the name is not blank and the URL parses as a java.net.URI. ActionButton gives every
 * action the same bordered, clickable row with an icon, a title and a description.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.FileOpen
import androidx.compose.material.icons.outlined.SystemUpdateAlt
import androidx.compose.material.icons.outlined.Update
import androidx.compose.material.icons.outlined.UploadFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.Profiles.Profile.Attributes
import com.github.kr328.clash.app.api.Sessions.ProviderDescriptor
import com.github.kr328.clash.app.api.Vehicle
import com.github.kr328.clash.app.component.SubpageLayout
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable
import java.net.URI

/**
 * Of its inputs, only state is changed here. From updateExpr only mode is read, and from
 * attributes only vehicleType, so changes elsewhere in those objects don't alter what is shown.
 */
@Composable
fun BasicPage(
    cancel: () -> Unit,
    action: (BasicAction) -> Unit,
    state: BasicState,
    updateExpr: AutoUpdateExpr,
    attributes: Attributes,
    providers: List<ProviderDescriptor>
) {
    // The content column scrolls vertically, so the fields and buttons stay reachable when they
    // are taller than the screen.
    SubpageLayout(
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
            ) {
                // Every keystroke writes into state.name. A blank or whitespace-only name such as
                // "  " marks the field as an error, and by the same isBlank rule it disables
                // saving.
                TextField(
                    value = state.name,
                    onValueChange = { state.name = it },
                    isError = state.name.isBlank(),
                    label = { BasicNameLambda() },
                    modifier = Modifier
                        .fillMaxWidth()
                )

                // The URL field is shown only when remoteUrl holds text. A profile whose URL is
                // empty gets no URL field at all.
                if (state.remoteUrl.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(5.dp))

                    // Holds focus across recompositions. The field shows one line while unfocused
                    // and all of its lines while focused.
                    val expanded = remember { mutableStateOf(false) }
                    val remoteUri = state.remoteUrl

                    val invalid = remember(remoteUri) {
                        runCatching { URI(state.remoteUrl) }.isFailure
                    }

                    // When focus switches maxLines between 1 and Int.MAX_VALUE, animateContentSize
                    // with spring stiffness 400 smooths the height change.
                    TextField(
                        value = remoteUri,
                        onValueChange = { state.remoteUrl = it },
                        maxLines = if (expanded.value) Int.MAX_VALUE else 1,
                        isError = invalid,
                        label = { BasicRemoteUrlLambda() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .animateContentSize(spring(stiffness = 400f))
                            .onFocusChanged { expanded.value = it.hasFocus }
                    )
                }

                Spacer(modifier = Modifier.height(15.dp))

                // Buttons by vehicle type: File gets open with edit wording plus upload; HTTP gets
                // open with view wording, update and auto-update; any other type gets only open
                // with view wording. The providers button follows whenever the list is not empty.
                Column {
                    run {
                        // Each label is remembered with t as its key, so it is rebuilt only when t
                        // changes, not on every recomposition.
                        val (title, description) = when (attributes.vehicleType) {
                            Vehicle.Type.File -> t.let {
                                remember(it) { it.profiles_edit_profile_open_configuration_edit_title() }
                            } to t.let {
                                remember(it) { it.profiles_edit_profile_open_configuration_edit_description() }
                            }
                            else -> t.let {
                                remember(it) { it.profiles_edit_profile_open_configuration_view_title() }
                            } to t.let {
                                remember(it) { it.profiles_edit_profile_open_configuration_view_description() }
                            }
                        }

                        ActionButton(
                            onClick = { action(BasicAction.OpenConfig) },
                            icon = Icons.Outlined.FileOpen,
                            title = title,
                            description = description,
                        )
                    }

                    if (attributes.vehicleType == Vehicle.Type.File) {
                        Spacer(modifier = Modifier.height(10.dp))

                        val (title, description) =
                            t.let {
                                remember(it) { it.profiles_edit_profile_upload_config_title() }
                            } to t.let {
                                remember(it) { it.profiles_edit_profile_upload_config_description() }
                            }

                        ActionButton(
                            onClick = { action(BasicAction.UploadConfig) },
                            icon = Icons.Outlined.UploadFile,
                            title = title,
                            description = description,
                        )
                    }

                    // Update and auto-update apply only to HTTP profiles. File profiles get upload
                    // instead, and other types get neither.
                    if (attributes.vehicleType == Vehicle.Type.HTTP) {
                        Spacer(modifier = Modifier.height(10.dp))

                        val (title, description) =
                            t.let {
                                remember(it) { it.profiles_edit_profile_update_config_title() }
                            } to t.let {
                                remember(it) { it.profiles_edit_profile_update_config_description() }
                            }

                        ActionButton(
                            onClick = { action(BasicAction.UpdateConfig) },
                            icon = Icons.Outlined.SystemUpdateAlt,
                            title = title,
                            description = description,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        // The auto-update description names only the current mode, with one fixed
                        // string per mode. No interval or schedule value is passed in. The
                        // Disabled string is fetched on each composition, while the other modes'
                        // strings are remembered.
                        val (autoUpdateTitle, autoUpdateDefaultDescription) =
                            t.let {
                                remember(it) { it.profiles_edit_profile_auto_update_title() }
                            } to when (updateExpr.mode) {
                                AutoUpdateExpr.Mode.Disabled -> t.profiles_edit_profile_auto_update_disabled()
                                AutoUpdateExpr.Mode.FixedInterval ->
                                    t.let {
                                        remember(it) { it.profiles_edit_profile_auto_update_fixed_interval() }
                                    }
                                AutoUpdateExpr.Mode.Daily ->
                                    t.let {
                                        remember(it) { it.profiles_edit_profile_auto_update_daily() }
                                    }
                                AutoUpdateExpr.Mode.Weekly -> t.let {
                                    remember(it) { it.profiles_edit_profile_auto_update_weekly() }
                                }
                                AutoUpdateExpr.Mode.CronExpr -> t.let {
                                    remember(it) { it.profiles_edit_profile_auto_update_cron_expr() }
                                }
                            }

                        ActionButton(
                            onClick = { action(BasicAction.EditAutoUpdate) },
                            icon = Icons.Outlined.Update,
                            title = autoUpdateTitle,
                            description = autoUpdateDefaultDescription
                        )
                    }

                    if (providers.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(10.dp))

                        // Local file providers that are still empty and need an upload
                        val missing = remember(providers) {
                            // Recounted only when providers changes by equality. For example, two
                            // File providers with length 0 and one HTTP provider give missing = 2.
                            // A File provider with any nonzero length is not counted, and neither
                            // is any non-File provider.
                            providers.count {
                                it.vehicleType == Vehicle.Type.File && it.length == 0
                            }
                        }

                        val (providerTitle, providerStatus) = t.let {
                            remember(it) { it.profiles_edit_profile_providers_title() }
                        } to when {
                            // There are three cases. Two or more uses the counted string and
                            // passes the number as a Long, so 2 becomes 2L. Exactly one and zero
                            // use fixed strings, which are remembered, while the counted string is
                            // rebuilt on each composition.
                            missing > 1 -> t.profiles_edit_profile_providers_requires_upload_n(missing.toLong())
                            missing == 1 -> t.let {
                                remember(it) { it.profiles_edit_profile_providers_requires_upload_one() }
                            }
                            else -> t.let {
                                remember(it) { it.profiles_edit_profile_providers_requires_upload_zero() }
                            }
                        }

                        ActionButton(
                            onClick = { action(BasicAction.ManageProviders) },
                            icon = Icons.Outlined.Extension,
                            title = providerTitle,
                            description = providerStatus,
                        )
                    }
                }
            }
        },
        title = {
            BasicTitleLambda()
        },
        navigation = {
            TextButton(onClick = cancel) {
                BasicCancelLambda(this)
            }
        },
        actions = {
            // A blank name or a remote URL that is not a URI can't be saved.
            OutlinedButton(onClick = { action(BasicAction.Store) }, enabled = state.name.isNotBlank() && runCatching { URI(state.remoteUrl) }.isSuccess) {
                BasicSaveLambda(this)
            }
        }
    )
}

/**
 * A full-width row of icon, title and description that calls onClick when tapped anywhere in it.
 * All three parts use the theme's secondary color.
 */
@Composable
private fun ActionButton(
    onClick: () -> Unit,
    icon: ImageVector,
    title: String,
    description: String
) {
    // Modifier order matters here. clip comes before clickable so the press ripple stays inside
    // the small shape, and the border is drawn on that same shape. padding comes after
    // fillMaxWidth, so the 20dp horizontal and 15dp vertical gaps sit inside the border.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .clip(MaterialTheme.shapes.small)
            .clickable(onClick = onClick)
            .border(1.dp, MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.small)
            .fillMaxWidth()
            .padding(20.dp, 15.dp)
    ) {
        // The title doubles as the icon's content description, so accessibility services read the
        // same text that is shown beside the icon.
        Icon(
            imageVector = icon,
            contentDescription = title,
            modifier = Modifier
                .size(28.dp),
            tint = MaterialTheme.colorScheme.secondary
        )
        // The 20dp horizontal padding separates the text from the 28dp icon, and on the right it
        // keeps long text away from the border.
        Column(modifier = Modifier.padding(20.dp, 0.dp)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.bodyMedium
            )
            // The 2dp gap stacks the smaller description just under the title.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = description,
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
