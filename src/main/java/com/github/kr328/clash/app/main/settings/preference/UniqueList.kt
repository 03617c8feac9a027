/*
 * A preference row opens a full-size dialog for editing a list that holds no duplicates. The
 * dialog edits a working copy of the value. Each entry has a delete button, and a trailing row
 * reveals the editor supplied by newItem. That editor adds entries through
 * UniqueListEditorScope.commit. OK passes the copy to setValue, while cancel or a close request
 * discards it. BasicUniqueListEditor is a ready-made editor that checks and parses text before
 * committing it.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.github.kr328.clash.app.component.SubpageLayout
import com.github.kr328.clash.app.window.insets.LocalLayoutInsets
import com.github.kr328.clash.app.window.overlays.LargeDialog

/**
 * The unchecked casts are needed because the working list holds Any and is cast back to T when
 * rendered and when saved.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T : Any> ScreenScope.UniqueList(
    value: List<T>,
    setValue: (List<T>) -> Unit,
    title: @Composable () -> Unit,
    summary: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    newItem: @Composable UniqueListEditorScope.() -> Unit,
    item: @Composable (T) -> Unit,
) {
    // Row clicks set this flag, and cancel, OK and the dialog's close request clear it.
    var showList by remember {
        mutableStateOf(false)
    }

    Clickable(
        onClick = {
            showList = true
        },
        title = title,
        summary = summary,
        modifier = modifier,
        enabled = enabled,
    )

    if (showList) {
        LargeDialog(
            onCloseRequest = { showList = false },
        ) {
            // The working copy is rebuilt whenever value changes, so edits stay here until OK.
            // toSet() drops repeats and keeps the first occurrence in order, so [a, b, a] becomes
            // [a, b].
            val list = remember(value) {
                mutableStateListOf<Any>().apply {
                    addAll(value.toSet().toList())
                }
            }
            SubpageLayout(
                title = title,
                navigation = {
                    TextButton(
                        onClick = { showList = false },
                        content = UniqueListSlots.cancelLabel,
                    )
                },
                actions = {
                    TextButton(
                        onClick = {
                            setValue(list.toList() as List<T>)
                            showList = false
                        },
                        content = UniqueListSlots.okLabel,
                    )
                },
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = LocalLayoutInsets.current.asPaddingValues(),
                ) {
                    // Each entry's key is the entry itself, so the lazy list needs the values to
                    // be distinct. The deduplication above and the contains check in commit keep
                    // them that way.
                    itemsIndexed(list, key = { _, v -> v }) { i, v ->
                        Surface(
                            modifier = Modifier
                                .animateItemPlacement()
                                .fillMaxWidth()
                                .padding(4.dp),
                            shape = MaterialTheme.shapes.small,
                            tonalElevation = 2.dp,
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Box(
                                    modifier = Modifier.weight(1f)
                                ) {
                                    item(v as T)
                                }

                                // The entry is removed by the index it had when this row was
                                // composed, and the surrounding rows then animate into place.
                                IconButton(onClick = {
                                    list.removeAt(i)
                                }) {
                                    Icon(Icons.Filled.Delete, contentDescription = null)
                                }
                            }
                        }
                    }

                    // The editor row has a fixed key, so it keeps its identity and its remembered
                    // state while entries above it come and go.
                    item(key = UniqueListEditorScope::class.java) {
                        Surface(
                            modifier = Modifier
                                .animateItemPlacement()
                                .fillMaxWidth()
                                .padding(4.dp),
                            shape = MaterialTheme.shapes.small,
                            tonalElevation = 2.dp,
                        ) {
                            // This state is remembered inside the editor row and handed to the
                            // scope, so commit can hide the editor again.
                            val showNewEditor = remember {
                                mutableStateOf(false)
                            }

                            // Crossfade switches between the add button and the editor, and
                            // animateContentSize smooths the change in height between them.
                            Crossfade(
                                targetState = showNewEditor.value,
                                modifier = Modifier
                                    .padding(horizontal = 15.dp, vertical = 8.dp)
                                    .animateContentSize(),
                            ) { editor ->

                                if (editor) {
                                    // newItem runs against the working list, not against value, so
                                    // anything it commits is saved only if OK is pressed.
                                    UniqueListEditorScope(list, showNewEditor).newItem()
                                } else {
                                    Box(
                                        modifier = Modifier.fillMaxWidth(),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        TextButton(
                                            onClick = { showNewEditor.value = true },
                                            content = UniqueListSlots.newItemLabel,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun UniqueListEditorScope.BasicUniqueListEditor(
    label: @Composable () -> Unit,
    validator: (String) -> Boolean = { true },
    parser: (String) -> Any,
) {
    // The typed text lives only while this editor is composed.
    var text by remember {
        mutableStateOf("")
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.weight(1f),
            label = label,
            isError = !validator(text),
        )

        IconButton(
            onClick = {
                if (validator(text)) {
                    // The validator is checked again on click, so the parser only ever sees
                    // accepted text. A parsed value that equals an existing entry is ignored by
                    // commit.
                    commit(parser(text))
                }
            },
        ) {
            Icon(Icons.Filled.Done, contentDescription = null)
        }
    }
}
