/*
 * Holds the profile-creation page's composable pieces as single stored lambdas: the title, submit
 * and cancel labels, the type-selection heading and notes, and a source input chosen from the
 * creation state. Each label reads t and remembers its string keyed on t, so the lookup reruns
 * only when t changes.
 */
package com.github.kr328.clash.app.main.profiles.creator

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object CreatePageLambdas {
    @JvmField
    val titleText: @Composable () -> Unit = {
        val t = com.github.kr328.clash.app.text.t
        val string = remember(t) { t.profiles_create_profile_title() }
        Text(string)
    }

    /**
     * The RowScope receiver lets this fill row-scoped content slots; the body itself does not use
     * the scope.
     */
    @JvmField
    val submitText: @Composable RowScope.() -> Unit = {
        val t = com.github.kr328.clash.app.text.t
        val string = remember(t) { t.profiles_create_profile_submit() }
        Text(string)
    }

    @JvmField
    val cancelText: @Composable RowScope.() -> Unit = {
        val t = com.github.kr328.clash.app.text.t
        val string = remember(t) { t.profiles_create_profile_cancel() }
        Text(string)
    }

    @JvmField
    val selectTypeTitle: @Composable AnimatedVisibilityScope.() -> Unit = {
        val t = com.github.kr328.clash.app.text.t
        val string = remember(t) { t.profiles_create_profile_select_profile_type() }
        Text(string, style = MaterialTheme.typography.titleSmall)
    }

    /**
     * Stacks the local and remote notes in one column, with 5dp above the first and 2dp between
     * them.
     */
    @JvmField
    val typeNotes: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(verticalArrangement = Arrangement.Top) {
            Spacer(Modifier.height(5.dp))
            val t = com.github.kr328.clash.app.text.t
            val string = remember(t) { t.profiles_create_profile_type_local_note() }
            Text(string, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(2.dp))
            // Reads t again so the second note keeps its own remember keyed on t, separate from
            // the first.
            val t2 = com.github.kr328.clash.app.text.t
            val string2 = remember(t2) { t2.profiles_create_profile_type_remote_note() }
            Text(string2, style = MaterialTheme.typography.bodyMedium)
        }
    }

    /**
     * Picks the input by the state's runtime type. A file picker writes back to state.file. A URL
     * field writes to state.url and shows a null url as empty text. Any other state renders
     * nothing.
     */
    @JvmField
    val sourceInput: @Composable (CreationState) -> Unit = { creationState ->
        when (val state = creationState) {
            is CreationState.File -> CreateFilePicker(state.file, { state.file = it })
            is CreationState.HTTP -> CreateUrlInput(state.url ?: "", { state.url = it })
            else -> {}
        }
    }
}
