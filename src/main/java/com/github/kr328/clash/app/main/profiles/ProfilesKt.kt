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
object `ComposableSingletons$ProfilesKt` {
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        // The string is cached with remember keyed on T and rebuilt only when T changes. lambda_2
        // and lambda_4 follow the same rule.
        val t = T
        Text(remember(t) { t.profiles_edit_profile_status_download_resource() })
    }

    @JvmField
    val lambda_2: @Composable () -> Unit = {
        val t = T
        Text(remember(t) { t.profiles_edit_profile_status_downloading_resource() })
    }

    @JvmField
    val lambda_3: @Composable () -> Unit = {
        // No progress value is passed, so the bar is indeterminate and spans the full available
        // width.
        LinearProgressIndicator(Modifier.fillMaxWidth())
    }

    @JvmField
    val lambda_4: @Composable () -> Unit = {
        val t = T
        Text(remember(t) { t.profiles_status_update_profile_title() })
    }

    @JvmField
    val lambda_5: @Composable () -> Unit = {
        // Same indicator as lambda_3, but a separate instance with its own key.
        LinearProgressIndicator(Modifier.fillMaxWidth())
    }
}
