/*
 * Renders a subpage that lists a profile's proxy and rule providers and lets the user open or
 * upload the content of file-backed ones. ProvidersPage sorts the descriptors and holds the one
 * expanded row, keyed by its type and name pair. It passes each descriptor to ProviderController,
 * which draws the name and a status line whose text and color depend on provider type, vehicle
 * type and length. When its row is expanded, ProviderController shows two ActionButtons that call
 * onOpen or onUpload with the provider's type and name. Only rows with a File vehicle react to
 * taps, and expansion state is kept by the page rather than by each row.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileOpen
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.Providers
import com.github.kr328.clash.app.api.Sessions
import com.github.kr328.clash.app.api.Vehicle
import com.github.kr328.clash.app.component.SubpageLayout
import com.github.kr328.clash.app.text.LocalI18n

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProvidersPage(
    onClose: () -> Unit,
    providers: List<Sessions.ProviderDescriptor>,
    onOpen: (Providers.Type, String) -> Unit,
    onUpload: (Providers.Type, String) -> Unit
) {
    SubpageLayout(
        title = {
            val i18n = LocalI18n.current.impl
            Text(text = remember(i18n) { i18n.profiles_edit_profile_providers_title() })
        },
        actions = {
            TextButton(onClick = onClose) {
                val i18n = LocalI18n.current.impl
                Text(text = remember(i18n) { i18n.profiles_edit_profile_ok() })
            }
        }
    ) {
        // File providers that still need an upload come first
        val shorted = remember(providers) {
            // compareBy puts false before true, so the first key moves File providers with length
            // 0 to the top. For example, an empty File provider yields false and sorts first,
            // while an HTTP provider yields true. Ties fall back to vehicle type, provider type
            // and then name, in their natural order.
            providers.sortedWith(
                compareBy<Sessions.ProviderDescriptor>(
                    { it.vehicleType != Vehicle.Type.File || it.length != 0 },
                    { it.vehicleType },
                    { it.type },
                    { it.name }
                )
            )
        }

        // Holds at most one type and name pair, and null means every row is collapsed. It is not
        // keyed on providers, so it survives list updates. If that pair leaves the list, no row
        // shows as expanded.
        var expanded by remember { mutableStateOf<Pair<Providers.Type, String>?>(null) }

        LazyColumn {
            // The type and name pair identifies a row across re-sorts so animateItemPlacement can
            // move it. LazyColumn requires these keys to be unique within the list.
            items(
                shorted,
                key = { it.type to it.name }
            ) { item ->
                val shouldExpand = expanded?.let { p -> p.first == item.type && p.second == item.name } ?: false

                ProviderController(
                    onOpen = onOpen,
                    onUpload = onUpload,
                    onClick = { d ->
                        if (item.vehicleType != Vehicle.Type.File) {
                            // Ignores taps on non-File rows. The clickable in ProviderController
                            // is already disabled for them, so this repeats that rule inside the
                            // callback.
                            return@ProviderController
                        }

                        expanded = if ( expanded?.first == d.type && expanded?.second == d.name ) {
                            // Tapping the row that is already expanded collapses it.
                            null
                        } else {
                            // Tapping any other row moves the expansion to it, which closes the
                            // previous one, so no more than one row is open. Here d is the same
                            // descriptor as item.
                            item.type to item.name
                        }
                    },
                    provider = item,
                    modifier = Modifier
                        .animateItemPlacement()
                        .padding(vertical = 2.dp),
                    expanded = shouldExpand
                )
            }
        }
    }
}

/**
 * Draws one provider card. It only reports taps through onClick and reads expanded from the
 * caller, so it keeps no expansion state of its own.
 */
@Composable
private fun ProviderController(
    onOpen: (Providers.Type, String) -> Unit,
    onUpload: (Providers.Type, String) -> Unit,
    onClick: (Sessions.ProviderDescriptor) -> Unit,
    provider: Sessions.ProviderDescriptor,
    modifier: Modifier,
    expanded: Boolean
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        tonalElevation = 3.dp,
        shadowElevation = 0.dp
    ) {
        // With enabled false, HTTP rows get no click handling or ripple, which matches the guard
        // in ProvidersPage.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = provider.vehicleType == Vehicle.Type.File,
                    onClick = { onClick(provider) },
                )
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    top = 10.dp,
                    bottom = 10.dp
                ),
            verticalArrangement = Arrangement.Top
        ) {
            Text(text = provider.name)
            Spacer(modifier = Modifier.height(4.dp))

            val i18n = LocalI18n.current.impl

            // The status text and color come from the provider type, then the vehicle type. A File
            // provider with length 0 gets the "required" text in the error color, and one with any
            // other length gets the "uploaded" text.
            val (string, color) = when (provider.type) {
                // Vehicle types other than HTTP and File throw IllegalArgumentException during
                // composition.
                Providers.Type.Proxy -> when (provider.vehicleType) {
                    Vehicle.Type.HTTP ->
                        remember(i18n) {
                            i18n.profiles_edit_profile_providers_description_proxy_no_requires()
                        } to MaterialTheme.colorScheme.onSurface
                    Vehicle.Type.File ->
                        if (provider.length == 0) {
                            remember(i18n) {
                                i18n.profiles_edit_profile_providers_description_proxy_required()
                            } to MaterialTheme.colorScheme.error
                        } else {
                            remember(i18n) {
                                i18n.profiles_edit_profile_providers_description_proxy_uploaded()
                            } to MaterialTheme.colorScheme.onSurface
                        }
                    else -> throw IllegalArgumentException()
                }
                Providers.Type.Rule -> when (provider.vehicleType) {
                    Vehicle.Type.HTTP ->
                        remember(i18n) {
                            i18n.profiles_edit_profile_providers_description_rule_no_requires()
                        } to MaterialTheme.colorScheme.onSurface
                    Vehicle.Type.File ->
                        if (provider.length == 0) {
                            remember(i18n) {
                                i18n.profiles_edit_profile_providers_description_rule_required()
                            } to MaterialTheme.colorScheme.error
                        } else {
                            remember(i18n) {
                                i18n.profiles_edit_profile_providers_description_rule_uploaded()
                            } to MaterialTheme.colorScheme.onSurface
                        }
                    else -> throw IllegalArgumentException()
                }
            }

            Text(
                text = string,
                color = color,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Animates the action row in and out when the parent switches expanded for this
            // provider.
            AnimatedVisibility(
                visible = expanded
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center
                ) {
                    val openStr = remember(i18n) { i18n.profiles_edit_profile_open() }
                    // Passes the same type and name pair that ProvidersPage uses to identify the
                    // row.
                    ActionButton(
                        icon = Icons.Outlined.FileOpen,
                        text = openStr
                    ) { onOpen(provider.type, provider.name) }
                    Spacer(modifier = Modifier.width(10.dp))
                    val uploadStr = remember(i18n) { i18n.profiles_edit_profile_upload() }
                    ActionButton(
                        icon = Icons.Outlined.FileUpload,
                        text = uploadStr
                    ) { onUpload(provider.type, provider.name) }
                }
            }
        }
    }
}

@Composable
private fun ActionButton(
    icon: ImageVector,
    text: String,
    onClick: () -> Unit
) {
    // The clip comes before clickable, so the ripple stays inside the circle. The padding comes
    // after it, so the padded area is also tappable. defaultMinSize then keeps the content at
    // least 40dp in each direction inside that padding.
    Column(
        modifier = Modifier
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .defaultMinSize(
                minHeight = 40.dp,
                minWidth = 40.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label text also serves as the icon's content description.
        Icon(icon, text, Modifier.size(24.dp))
        Spacer(modifier = Modifier.height(2.dp))
        Text(text = text, style = MaterialTheme.typography.labelSmall)
    }
}
