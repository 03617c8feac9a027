/*
 * Keeps two icon composables as singleton lambdas, so callers reuse the same instances across
 * recompositions: one draws a flash icon, and the other picks an eye icon from a Boolean.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.outlined.FlashOn
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsHeader {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(-1026208693, false, @Composable {
        Icon(Icons.Outlined.FlashOn, null)
    })

    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(-964069483, false, @Composable { show: Boolean ->
        if (show) {
            Icon(Icons.Outlined.VisibilityOff, null)
        } else {
            Icon(Icons.Filled.Visibility, null)
        }
    })
}
