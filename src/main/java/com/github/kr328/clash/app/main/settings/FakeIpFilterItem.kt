/*
 * Renders one fake-IP filter host string as plain Text, shown exactly as given.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FakeIpFilterItem :
    @Composable (String) -> Unit {
    @Composable
    override fun invoke(
        host: String
    ) {
        Text(
            text = host,
        )
    }
}
