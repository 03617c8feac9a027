/*
 * Exposes the profiles page body as a composable lambda that renders ProfilesBody.
 */
package com.github.kr328.clash.app.main

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.main.profiles.ProfilesBody

internal object ProfilesPageContent {
    val content: @Composable () -> Unit = {
        ProfilesBody()
    }
}
