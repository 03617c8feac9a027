package com.github.kr328.clash.core

import com.github.kr328.clash.compat.FileCompat
import com.github.kr328.clash.compat.LibC
import com.github.kr328.clash.env.Resources
import com.sun.jna.LastErrorException
import com.sun.jna.Memory
import com.sun.jna.Native
import com.sun.jna.ptr.IntByReference
import java.io.FileDescriptor
import java.io.IOException
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import kotlin.concurrent.thread
import kotlin.io.path.Path
import kotlin.io.path.absolutePathString
import kotlin.io.path.createTempDirectory
import kotlin.io.path.exists
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.writeText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * How the core process is started. A JDK child keeps only descriptors 0-2, so the core is spawned
 * natively and keeps the descriptors it is handed.
 */
sealed class Launcher {
    /**
     * A started core. result completes with its exit code (128 + the signal when a signal ended
     * it); closing kills it while it runs.
     */
    class Process internal constructor(private val pid: Int, exitCode: (Int) -> Int) : AutoCloseable {
        private val exit = CompletableFuture<Int>()

        val result: CompletionStage<Int> = exit.thenApply(exitCode)

        init {
            thread(name = "Core $pid", isDaemon = true) {
                val status = IntByReference()

                while (LibC.waitpid(pid, status, 0) < 0 && Native.getLastError() == LibC.EINTR) continue

                val signal = status.value and 0x7f

                exit.complete(if (signal == 0) (status.value shr 8) and 0xff else 128 + signal)
            }
        }

        override fun close() {
            if (!exit.isDone) LibC.kill(pid, 9)
        }
    }

    abstract fun launch(path: Path, env: Map<String, String>, fds: List<FileDescriptor>): Process

    /**
     * Spawns argv with env. The JVM opens its descriptors without close-on-exec, so all but the
     * handed fds are marked first, or the core would hold the app's end of its socket too. stdin,
     * when given, becomes the child's descriptor 0.
     */
    protected fun spawn(argv: List<String>, env: Map<String, String>, fds: List<FileDescriptor>, stdin: FileDescriptor?, exitCode: (Int) -> Int): Process {
        val handed = fds.map(FileCompat::getFileDescriptorHandle)

        Path("/proc/self/fd").listDirectoryEntries()
            .mapNotNull { it.name.toIntOrNull() }
            .filter { it > 2 && it !in handed }
            .forEach { FileCompat.setInheritable(it, false) }

        val actions = stdin?.let {
            Memory(128).apply {
                LibC.posix_spawn_file_actions_init(this)
                LibC.posix_spawn_file_actions_adddup2(this, FileCompat.getFileDescriptorHandle(it), 0)
            }
        }

        try {
            val pid = IntByReference()
            val error = LibC.posix_spawnp(
                pid, argv[0], actions, null,
                argv.toTypedArray(),
                env.map { "${it.key}=${it.value}" }.toTypedArray(),
            )

            if (error != 0) throw IOException("Spawn ${argv[0]}: ${LastErrorException(error).message}")

            return Process(pid.value, exitCode)
        } finally {
            actions?.let { LibC.posix_spawn_file_actions_destroy(it) }
        }
    }

    object Basic : Launcher() {
        override fun launch(path: Path, env: Map<String, String>, fds: List<FileDescriptor>): Process =
            spawn(listOf(path.absolutePathString()), env, fds, null) { it }
    }

    /**
     * Starts the core as root through pkexec. pkexec hands on only descriptors 0-2 and a clean
     * environment, so the socket becomes the standard input of a helper that starts the core with
     * CHANNEL=0. Installing copies the current core to a root-owned place, so the user can't
     * change what runs as root, and writes the helper for it and a polkit action that lets the
     * active user run it without asking again. pkexec's own failures (126, 127) are
     * reported as 128, elevation failed.
     */
    object RunAs : Launcher() {
        private val core = Path("/usr/local/libexec/clash-core")
        private val helper = Path("/usr/local/libexec/clash-core-runas")
        private val policy = Path("/usr/share/polkit-1/actions/com.github.kr328.clash.runas.policy")
        private val installed = MutableStateFlow(helper.exists())

        fun isInstalled(): StateFlow<Boolean> = installed.asStateFlow()

        override fun launch(path: Path, env: Map<String, String>, fds: List<FileDescriptor>): Process =
            spawn(listOf("pkexec", helper.toString()), env, fds, fds.first()) {
                if (it == 126 || it == 127) 128 else it
            }

        suspend fun install() {
            val dir = createTempDirectory("clash-runas")

            try {
                dir.resolve("helper").writeText("#!/bin/sh\nCHANNEL=0 exec '$core'\n")
                dir.resolve("policy").writeText(
                    """
                    <?xml version="1.0" encoding="UTF-8"?>
                    <!DOCTYPE policyconfig PUBLIC "-//freedesktop//DTD PolicyKit Policy Configuration 1.0//EN"
                     "http://www.freedesktop.org/standards/PolicyKit/1/policyconfig.dtd">
                    <policyconfig>
                      <action id="com.github.kr328.clash.runas">
                        <message>Start the proxy core with root rights</message>
                        <defaults>
                          <allow_any>auth_admin</allow_any>
                          <allow_inactive>auth_admin</allow_inactive>
                          <allow_active>yes</allow_active>
                        </defaults>
                        <annotate key="org.freedesktop.policykit.exec.path">$helper</annotate>
                      </action>
                    </policyconfig>
                    """.trimIndent()
                )

                elevate("install -D -m 755 '${Resources.getCorePath().absolutePathString()}' '$core' && install -D -m 755 '$dir/helper' '$helper' && install -D -m 644 '$dir/policy' '$policy'")
            } finally {
                dir.toFile().deleteRecursively()
            }
        }

        suspend fun uninstall() {
            elevate("rm -f '$core' '$helper' '$policy'")
        }

        private suspend fun elevate(command: String) = withContext(Dispatchers.IO) {
            try {
                val code = ProcessBuilder("pkexec", "sh", "-c", command).inheritIO().start().waitFor()

                if (code != 0) throw IOException("pkexec exited with $code")
            } finally {
                installed.value = helper.exists()
            }
        }
    }

    /**
     * A launch mode that this system can't run.
     */
    object Unsupported : Launcher() {
        override fun launch(path: Path, env: Map<String, String>, fds: List<FileDescriptor>): Process =
            throw UnsupportedOperationException("Unsupported launch mode")
    }
}
