/*
 * Two stateless form sections for creating a profile: one picks a local file, the other takes a
 * URL. Each only shows the value it is given and reports changes through its callback. The caller
 * must therefore keep the chosen file or typed URL and pass it back in for the screen to update.
 * Both end with a small localized note under the input.
 */
package com.github.kr328.clash.app.main.profiles.creator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.FilePresent
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.shell.ShellFile
import com.github.kr328.clash.app.shell.rememberFilePicker
import com.github.kr328.clash.app.text.T
import kotlinx.coroutines.launch
import java.net.URL

@Composable
fun CreateFilePicker(
    file: ShellFile?,
    onFileUpdated: (ShellFile) -> Unit
) {
    // The scope is tied to the composition, so the click handler can call the suspending pick();
    // leaving the composition cancels a pick that is still waiting.
    val scope = rememberCoroutineScope()
    val filePicker = rememberFilePicker()

    Column(verticalArrangement = Arrangement.Top) {
        // A full-width square tile: aspectRatio(1f) makes its height equal its width, and the
        // whole tile is the tap target.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(MaterialTheme.shapes.medium)
                .background(MaterialTheme.colorScheme.primaryContainer)
                .clickable {
                    scope.launch {
                        // This local file shadows the parameter; when pick() returns null the
                        // callback is skipped, so the caller's current file stays as it was.
                        val file = filePicker.pick()
                        if (file != null) {
                            onFileUpdated(file)
                        }
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // Sets the default content colour so the icon and file name text contrast with the
            // primaryContainer background without setting a colour on each.
            CompositionLocalProvider(
                LocalContentColor provides MaterialTheme.colorScheme.onPrimaryContainer
            ) {
                // A given file shows its icon and name; with no file the tile shows only an add
                // icon inviting a pick.
                if ( file != null ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector =  Icons.Outlined.FilePresent,
                            contentDescription = T.let { t -> remember(t) { t.profiles_create_profile_file() } },
                            modifier = Modifier
                                .size(40.dp)

                        )

                        Spacer(modifier = Modifier.height(5.dp))

                        Text(
                            text = file.fileName
                        )
                    }
                } else {
                    Icon(
                        imageVector = Icons.Outlined.Add,
                        contentDescription = T.let { t -> remember(t) { t.profiles_create_profile_pick() } },
                        modifier = Modifier.size(40.dp),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(2.dp))

        Text(
            text = T.let { t -> remember(t) { t.profiles_create_profile_type_local_note() } },
            modifier = Modifier.padding(horizontal = 10.dp),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

@Composable
fun CreateUrlInput(
    url: String,
    onUrlUpdated: (String) -> Unit
) {
    Column(verticalArrangement = Arrangement.Top) {
        OutlinedTextField(
            value = url,
            onValueChange = onUrlUpdated,
            modifier = Modifier.fillMaxWidth(),
            label = CreateFieldsLambdas.linkLabel,
            isError = runCatching { URL(url) }.isFailure,
        )

        Spacer(modifier = Modifier.height(10.dp))

        // The note sits 10.dp below the field and is indented to line up with the file picker's
        // note.
        Text(
            text = T.let { t -> remember(t) { t.profiles_create_profile_type_remote_note() } },
            modifier = Modifier.padding(horizontal = 10.dp),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
