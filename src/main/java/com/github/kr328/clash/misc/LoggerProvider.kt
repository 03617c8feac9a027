/*
 * The default provider turns each record into one text (time, level, tag, message, name=value
 * arguments, then any stack trace) and prints it to stderr and to the log file under its own lock,
 * so both outputs keep one order.
 */
package com.github.kr328.clash.misc

import com.github.kr328.clash.env.Resources
import java.io.PrintStream
import java.time.LocalDateTime
import kotlin.io.path.createDirectories
import kotlin.io.path.outputStream

typealias LogBuilder = Logger.LogBuilder
typealias LoggerLogBuilder = Logger.LogBuilder

interface LoggerProvider {
    fun log(record: Logger.LogRecord)
}

/**
 * Writes each record to stderr and to the log file that the bug report collects.
 */
val defaultLoggerProvider: LoggerProvider = object : LoggerProvider {
    // Opened on the first record; a failure is reported once on stderr, and the cached null leaves
    // every later record on stderr only.
    private val file: PrintStream? by lazy {
        try {
            val path = Resources.getLogPath()

            path.parent.createDirectories()

            // Autoflush is on, so each line reaches the file at once.
            PrintStream(path.outputStream(), true, Charsets.UTF_8)
        } catch (e: Exception) {
            System.err.println("Open log file failed: $e")

            null
        }
    }

    override fun log(record: Logger.LogRecord) {
        val text = buildString {
            append("${LocalDateTime.now()} ${record.level} [${record.tagName}] ${record.message}")
            record.arguments.forEach { (name, value) -> append(" $name=$value") }
            record.throwable?.let { append("\n").append(it.stackTraceToString()) }
        }

        synchronized(this) {
            System.err.println(text)
            file?.println(text)
        }
    }
}
