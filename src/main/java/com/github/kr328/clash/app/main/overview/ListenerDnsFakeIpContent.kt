/*
 * Shows whether fake IP is enabled, using the model's fakeIP flow. The initial null, or a null
 * value, displays as false.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.util.collectAsStateOnVisible

class ListenerDnsFakeIpContent(private val model: ViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val fakeIp = model.fakeIP.collectAsStateOnVisible(null)

        BooleanText(fakeIp.value?.enabled ?: false)
    }
}
