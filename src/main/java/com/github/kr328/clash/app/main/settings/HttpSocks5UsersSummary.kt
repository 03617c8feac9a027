package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.github.kr328.clash.app.api.Listeners
import com.github.kr328.clash.app.text.t

class HttpSocks5UsersSummary(private val config: Listeners.Listener.Config) {
    @Composable
    operator fun invoke() {
        val us = (config as Listeners.Listener.Config.HTTPSocks5).users
        // An empty user map shows the none text; otherwise the count is shown, so two users give
        // some(2).
        if (us.isEmpty()) {
            Text(t.Settings.Inbounds.HttpAndSocks5.Users.Summary.none())
        } else {
            Text(t.Settings.Inbounds.HttpAndSocks5.Users.Summary.some(us.size))
        }
    }
}
