package com.github.kr328.clash.app.main.profiles

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.github.kr328.clash.app.text.T

// Shared composable lambdas for the profile download and update status dialogs.
object ProfileProgressContents {
    @JvmField
    val downloadTitle: @Composable () -> Unit = {
        // The string is cached with remember keyed on T and rebuilt only when T changes. downloadingMessage
        // and updateTitle follow the same rule.
        val t = T
        Text(remember(t) { t.profiles_edit_profile_status_download_resource() })
    }

    @JvmField
    val downloadingMessage: @Composable () -> Unit = {
        val t = T
        Text(remember(t) { t.profiles_edit_profile_status_downloading_resource() })
    }

    @JvmField
    val downloadProgress: @Composable () -> Unit = {
        // No progress value is passed, so the bar is indeterminate and spans the full available
        // width.
        LinearProgressIndicator(Modifier.fillMaxWidth())
    }

    @JvmField
    val updateTitle: @Composable () -> Unit = {
        val t = T
        Text(remember(t) { t.profiles_status_update_profile_title() })
    }

    @JvmField
    val updateProgress: @Composable () -> Unit = {
        // Same indicator as downloadProgress, but a separate instance with its own key.
        LinearProgressIndicator(Modifier.fillMaxWidth())
    }
}
