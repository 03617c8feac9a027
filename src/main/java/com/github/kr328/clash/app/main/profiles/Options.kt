/*
 * Shows a dialog of actions for one profile: edit, update and delete, with update offered only for
 * profiles whose vehicle type is HTTP. Edit passes the profile to the caller's onEdit, while
 * update and delete go through the ViewModel and then call onCancel to close the dialog. All
 * buttons are built by one helper that sets a minimum width and the content color.
 */
package com.github.kr328.clash.app.main.profiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Update
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.Profiles
import com.github.kr328.clash.app.api.Vehicle
import com.github.kr328.clash.app.component.LabeledIconButton
import com.github.kr328.clash.app.component.PopupLayout
import com.github.kr328.clash.app.main.openTranslationGroups
import com.github.kr328.clash.app.window.overlays.Dialog

@Composable
fun Options(
    onCancel: () -> Unit,
    onEdit: (Profiles.Profile) -> Unit,
    model: ViewModel,
    profile: Profiles.Profile
) {
    // onCancel is used as the dialog's cancel callback and is also called directly after update
    // and delete.
    Dialog(onCancel) {
        PopupLayout({
            val i18n = openTranslationGroups()
            // Keyed on the translation group, so the title is looked up again only when
            // openTranslationGroups returns a different object.
            val title = remember(i18n) {
                i18n.profiles_options_title()
            }

            Text(text = title)
        }) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                val i18n = openTranslationGroups()
                val editTitle = remember(i18n) {
                    i18n.profiles_options_edit()
                }

                // Edit does not call onCancel, so closing the dialog after editing is left to
                // onEdit.
                optionButton(
                    onClick = { onEdit(profile) },
                    icon = Icons.Outlined.Edit,
                    label = editTitle
                )

                // The spacer sits inside this branch, so a non-HTTP profile shows edit and delete
                // with a single 10 dp gap between them.
                if (profile.attributes.vehicleType == Vehicle.Type.HTTP) {
                    Spacer(modifier = Modifier.width(10.dp))

                    val i18nForUpdate = openTranslationGroups()
                    val updateTitle = remember(i18nForUpdate) {
                        i18nForUpdate.profiles_options_update()
                    }

                    // onCancel runs right after model.update returns, not when the update
                    // finishes.
                    optionButton(
                        onClick = { model.update(profile); onCancel() },
                        icon = Icons.Outlined.Update,
                        label = updateTitle,
                    )
                }

                Spacer(modifier = Modifier.width(10.dp))
                val i18nForDelete = openTranslationGroups()
                val deleteTitle = remember(i18nForDelete) {
                    i18nForDelete.profiles_options_delete()
                }

                // Only the id is passed to delete, and the error color marks this as the
                // destructive action.
                optionButton(
                    onClick = { model.delete(profile.id); onCancel() },
                    icon = Icons.Outlined.Delete,
                    label = deleteTitle,
                    color = MaterialTheme.colorScheme.error
                )
            }
        }
    }
}

/**
 * The label doubles as the icon's content description; the color defaults to primary, and the 40
 * dp minimum width keeps buttons with short labels from getting narrower.
 */
@Composable
private fun optionButton(
    onClick: () -> Unit,
    icon: ImageVector,
    label: String,
    color: Color = MaterialTheme.colorScheme.primary
) {
    LabeledIconButton(
        onClick = onClick,
        modifier = Modifier.defaultMinSize(minWidth = 40.dp),
        contentColor = color,
        icon = { Icon(icon, label) },
        label = { Text(text = label) }
    )
}
