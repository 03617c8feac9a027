/*
 * Logger builds one record from a level, tag, message, optional throwable and the named arguments
 * gathered by a LogBuilder lambda. It then hands that record to each registered provider in list
 * order. The public helpers fix the level, and some also fix the tag and message. The provider
 * list starts with defaultLoggerProvider.
 */
package com.github.kr328.clash.misc

import androidx.annotation.AnyThread

object Logger {
    private val providers = mutableListOf<LoggerProvider>(
        defaultLoggerProvider
    )

    private fun log(
        level: LogRecord.Level,
        tag: String,
        message: String,
        exception: Throwable?,
        arguments: LogBuilder.() -> Unit
    ) {
        // The argument lambda runs once, before dispatch, so every provider receives the same
        // argument list.
        val builder = LogBuilder().apply(arguments)
        val record = LogRecord(level, tag, message, exception, builder.arguments)

        providers.forEach {
            it.log(record)
        }
    }

    @AnyThread
    fun debug(tag: String, message: String, arguments: LogBuilder.() -> Unit = {}) {
        log(LogRecord.Level.Debug, tag, message, null, arguments)
    }

    @AnyThread
    fun appLaunching(arguments: LogBuilder.() -> Unit = {}) {
        log(LogRecord.Level.Info, "App", "App launching", null, arguments)
    }

    @AnyThread
    fun warn(
        tag: String,
        message: String,
        exception: Exception? = null,
        arguments: LogBuilder.() -> Unit = {}
    ) {
        log(LogRecord.Level.Warning, tag, message, exception, arguments)
    }

    @AnyThread
    fun updateProviderFailed(
        exception: Exception,
        arguments: LogBuilder.() -> Unit
    ) {
        // Recorded at Debug level with a fixed tag and message, even though an exception is
        // attached.
        log(LogRecord.Level.Debug, "Overview", "Update provider failed", exception, arguments)
    }

    data class LogRecord(
        val level: Level,
        val tagName: String,
        val message: String,
        val throwable: Throwable?,
        val arguments: List<Pair<String, Any?>>
    ) {
        enum class Level {
            Debug, Info, Warning
        }
    }

    class LogBuilder {
        /**
         * Arguments are kept in call order, and duplicate names are all kept.
         */
        val arguments = ArrayList<Pair<String, Any?>>()

        // Records the receiver as the value of the argument with the given name
        infix fun Any?.value(name: String) {
            arguments.add(name to this)
        }

        /**
         * The infix extension above also compiles to a JVM method named value taking an object and
         * a string, so this overload needs a different JVM name to avoid a signature clash.
         */
        @JvmName("valueOf")
        fun value(value: Any?, name: String) = value.value(name)
    }
}
