/*
 * Shows a screen where the user picks a local-file or remote-URL profile source, fills it in and
 * submits it. CreatePage keeps one remembered CreationState. The two TypeSelector buttons replace
 * it with a new File or HTTP state, which hides the intro texts and shows the matching input from
 * CreatePageLambdas.sourceInput. The Done button is enabled by state.submittable. Pressing it
 * turns the current state's non-null file or url into a CreateSpec and passes it to
 * onCreateRequest, while the Close button calls onCloseRequest.
 */
package com.github.kr328.clash.app.main.profiles.creator

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.outlined.FileOpen
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.github.kr328.clash.app.component.LabeledIconButton
import com.github.kr328.clash.app.component.SubpageLayout
import com.github.kr328.clash.app.main.openTranslationGroups

/**
 * Reports results only through the two callbacks; the screen never closes itself after a
 * successful create request.
 */
@Composable
public fun CreatePage(
    onCloseRequest: () -> Unit,
    onCreateRequest: (CreateSpec) -> Unit,
) {
    // Starts as None, so Done is disabled and both intro texts are visible until a type is chosen;
    // remember keeps the value across recompositions.
    var state by remember { mutableStateOf<CreationState>(CreationState.None) }

    // On Done, a File or HTTP state whose file or url is still null makes the let skip, so no
    // request is sent; the None branch does nothing.
    SubpageLayout(
        title = {
            Text(text = openTranslationGroups().profiles_create_profile_title())
        },
        actions = {
            OutlinedButton(
                onClick = {
                    when (val s = state) {
                        is CreationState.File -> s.file?.let { onCreateRequest.invoke(CreateSpec.FileSpec(it)) }
                        is CreationState.HTTP -> s.url?.let { onCreateRequest.invoke(CreateSpec.URLSpec(it)) }
                        is CreationState.None -> {
                        }
                    }
                },
                enabled = state.submittable,
            ) {
                Icon(imageVector = Icons.Default.Done, contentDescription = "Done")
            }
        },
        navigation = {
            TextButton(onClick = onCloseRequest) {
                Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
            }
        },
    ) {
        // The column scrolls vertically, so the selectors and the source input can still be
        // reached when together they are taller than the screen.
        Column(verticalArrangement = Arrangement.Top, modifier = Modifier.verticalScroll(rememberScrollState())) {
            AnimatedVisibility(visible = state is CreationState.None) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = openTranslationGroups().profiles_create_profile_select_profile_type(),
                    style = MaterialTheme.typography.headlineLarge,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.height(5.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Each tap builds a fresh CreationState.File(), even when File is already
                // selected, so the previous state object is replaced. The label is remembered with
                // the translation group as its key, so the string is rebuilt only when
                // openTranslationGroups returns a different object.
                TypeSelector(
                    onClick = {
                        state = CreationState.File()
                    },
                    selected = state is CreationState.File,
                    imageVector = Icons.Outlined.FileOpen,
                    label = openTranslationGroups().let { i18n -> remember(i18n) { i18n.profiles_create_profile_type_local() } },
                )

                // Same as the File selector, but it switches to a fresh CreationState.HTTP() and
                // uses the remote label.
                TypeSelector(
                    onClick = {
                        state = CreationState.HTTP()
                    },
                    selected = state is CreationState.HTTP,
                    imageVector = Icons.Outlined.Link,
                    label = openTranslationGroups().let { i18n -> remember(i18n) { i18n.profiles_create_profile_type_remote() } },
                )
            }

            // Joins the local and remote notes with a newline into one centered text, shown only
            // before any type is picked.
            AnimatedVisibility(visible = state is CreationState.None) {
                Text(
                    modifier = Modifier.padding(10.dp),
                    text = openTranslationGroups().let { "${it.profiles_create_profile_type_local_note()}\n${it.profiles_create_profile_type_remote_note()}" },
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                    lineHeight = TextUnit.Unspecified,
                )
            }

            Spacer(modifier = Modifier.height(15.dp))

            // Fades the input area in once a type is chosen; inside it, Crossfade animates between
            // states, so switching from File to HTTP cross-fades the two inputs.
            AnimatedVisibility(visible = state !is CreationState.None) {
                Crossfade(targetState = state) { it ->
                    when (it) {
                        is CreationState.File -> {
                            // The smart cast selects the sourceInput overload for the File state;
                            // the HTTP branch below selects the HTTP one in the same way.
                            CreatePageLambdas.sourceInput(it)
                        }
                        is CreationState.HTTP -> {
                            CreatePageLambdas.sourceInput(it)
                        }
                        is CreationState.None -> {
                        }
                    }
                }
            }

        }
    }
}

/**
 * Wraps LabeledIconButton so that both source buttons share one look. The label is also used as
 * the icon's content description, and the 100 dp minimum width keeps the two buttons from getting
 * narrower than that.
 */
@Composable
private fun TypeSelector(
    onClick: () -> Unit,
    selected: Boolean,
    imageVector: ImageVector,
    label: String,
) {
    LabeledIconButton(
        onClick = onClick,
        selected = selected,
        modifier = Modifier.defaultMinSize(minWidth = 100.dp),
        icon = {
            Icon(
                imageVector = imageVector,
                contentDescription = label,
                modifier = Modifier.size(36.dp),
            )
        },
        label = {
            Text(
                text = label,
                style = MaterialTheme.typography.labelLarge
            )
        }
    )
}
