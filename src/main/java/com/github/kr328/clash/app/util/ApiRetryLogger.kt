/*
 * Wraps an exception as a LogBuilder callback that records its string form with "err".
 */
package com.github.kr328.clash.app.util

import com.github.kr328.clash.misc.LogBuilder

class ApiRetryLogger(
    private val e: Exception,
) : (LogBuilder) -> Unit {
    override fun invoke(builder: LogBuilder) {
        builder.value("$e", "err")
    }
}
