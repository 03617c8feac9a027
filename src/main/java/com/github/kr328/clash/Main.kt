package com.github.kr328.clash

import androidx.compose.ui.window.application
import com.github.kr328.clash.app.context.StarterContext
import com.github.kr328.clash.env.Messenger
import com.github.kr328.clash.misc.Logger
import com.github.kr328.clash.util.GCSchedule
import java.lang.management.ManagementFactory

/**
 * Started at login with this flag, the program shows no window until asked.
 */
private const val ARGUMENT_HIDE = "--hide"

fun main(args: Array<String>) {
    // A running instance raises its window instead
    if (Messenger.send(Messenger.Message.ShowWindow))
        return

    val messages = Messenger.listen()

    Logger.appLaunching { value(args.toList(), "arguments") }

    GCSchedule

    // Start at login runs this same command again, hidden.
    val starter = StarterContext(
        applicationId = "com.github.kr328.clash",
        starter = ProcessHandle.current().info().command().orElse("java"),
        starterArguments = ManagementFactory.getRuntimeMXBean().inputArguments +
                listOf("-cp", System.getProperty("java.class.path"), "com.github.kr328.clash.MainKt", ARGUMENT_HIDE),
    )

    application {
        ShellContent(starter, messages, ARGUMENT_HIDE in args)
    }
}
