/*
 * Puts the creation page in a large dialog and passes both callbacks through, so dismissing the
 * dialog and the page's close request call one handler.
 */
package com.github.kr328.clash.app.main.profiles.creator

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.window.overlays.LargeDialog

@Composable
internal fun ProfileCreator(
    onCloseRequest: () -> Unit,
    onCreateRequest: (CreateSpec) -> Unit,
) {
    LargeDialog(
        onCloseRequest = onCloseRequest,
    ) {
        CreatePage(
            onCloseRequest = onCloseRequest,
            onCreateRequest = onCreateRequest,
        )
    }
}
