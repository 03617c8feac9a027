/*
 * Lets a caller declare status rows as header and content pairs; Impl only records them in call
 * order in elements and renders nothing itself.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.runtime.Composable

interface StatusScope {
    fun item(header: @Composable () -> Unit, content: @Composable () -> Unit)

    class Impl : StatusScope {
        val elements = ArrayList<Pair<@Composable () -> Unit, @Composable () -> Unit>>()

        override fun item(header: @Composable () -> Unit, content: @Composable () -> Unit) {
            elements.add(Pair(header, content))
        }
    }
}
