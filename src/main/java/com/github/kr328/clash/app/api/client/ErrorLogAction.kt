/*
 * Logging callback that writes a RemoteError onto a LoggerLogBuilder under the key "value".
 */
package com.github.kr328.clash.app.api.client

import com.github.kr328.clash.misc.LoggerLogBuilder

internal class ErrorLogAction(private val error: RemoteError): (LoggerLogBuilder) -> Unit {
    override fun invoke(builder: LoggerLogBuilder) {
        builder.value(error, "value")
    }
}
