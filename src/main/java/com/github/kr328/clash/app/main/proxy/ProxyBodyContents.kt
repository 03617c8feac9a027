/*
 * Exposes three shared composable slots: two forward to VisibleEmptyHeader and VisibleEmptyProxy,
 * and one shows the localized no-group text.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.t

object ProxyBodyContents {
    @JvmField
    val emptyHeader: @Composable () -> Unit = @Composable {
        VisibleEmptyHeader()
    }

    @JvmField
    val emptyProxy: @Composable () -> Unit = @Composable {
        VisibleEmptyProxy()
    }

    @JvmField
    val noGroupMessage: @Composable () -> Unit = @Composable {
        val i18n = t
        // Keyed on i18n, the string is rebuilt only when the translation object changes.
        val hold = remember(i18n) { i18n.proxy_no_group() }

        Text(hold)
    }
}
