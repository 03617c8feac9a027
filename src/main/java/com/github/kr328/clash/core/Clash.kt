/*
 * Keeps one core process running for the app and publishes its lifecycle stage and a client for
 * reaching it. At startup a coroutine maps the launch-mode preference to a launcher and calls
 * runCore for each new launcher, cancelling the previous run first. runCore creates a socket pair
 * and passes one end to the launched process. It negotiates over the other end, then waits for the
 * process to exit. A shutdown hook cancels the watcher and waits briefly for it.
 */
package com.github.kr328.clash.core

import com.github.kr328.clash.app.api.client.Client
import com.github.kr328.clash.app.core.CoreManager
import com.github.kr328.clash.app.pref.LaunchMode
import com.github.kr328.clash.app.pref.asStateFlow
import com.github.kr328.clash.app.pref.propLaunchMode
import com.github.kr328.clash.compat.FileCompat
import com.github.kr328.clash.core.bridge.Channel
import com.github.kr328.clash.env.Resources
import com.github.kr328.clash.io.UnixSocketFactory
import com.github.kr328.clash.io.configurePoller
import com.github.kr328.clash.io.getPoller
import com.github.kr328.clash.misc.Logger
import com.github.kr328.clash.pref.Store
import com.github.kr328.clash.util.await

import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread
import kotlin.io.path.absolutePathString

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

object Clash : CoreManager, CoroutineScope by CoroutineScope(Dispatchers.IO) {
    /**
     * Generated once per app process and passed both to the core in initialize and to every Client
     * built here.
     */
    private val appToken = UUID.randomUUID().toString()
    private val stageState = MutableStateFlow<CoreManager.Stage>(CoreManager.Stage.Initializing)
    /**
     * Holds a client for the listen path before any core runs; runCore replaces it with a new
     * instance each time a core reports started.
     */
    private val clientState = MutableStateFlow(
        Client(
            UnixSocketFactory(Resources.getListenPath()),
            appToken
        )
    )

    val stage: StateFlow<CoreManager.Stage> = stageState.asStateFlow()
    val client: StateFlow<Client> = clientState.asStateFlow()

    init {
        val job = launch {
            propLaunchMode.asStateFlow(Store)
                .map {
                    when (it) {
                        LaunchMode.Basic -> flowOf(Launcher.Basic)
                        // Every value the isInstalled flow emits, whatever it is, becomes
                        // Launcher.RunAs and so relaunches the core.
                        LaunchMode.RunAs -> Launcher.RunAs.isInstalled().map { Launcher.RunAs }
                        LaunchMode.Unsupported -> flowOf(Launcher.Unsupported)
                    }
                }
                .flatMapLatest { it }
                .collectLatest {
                    try {
                        runCore(it)
                    } catch (e: Exception) {
                        // A core that can't even be launched fails this launch only, so choosing
                        // another launch mode still starts one.
                        if (e is CancellationException) throw e

                        stageState.value = CoreManager.Stage.Failed(
                            CoreManager.Stage.Failed.Reason.Unknown,
                            e.message ?: e.toString()
                        )
                    }
                }
        }

        Runtime.getRuntime().addShutdownHook(
            thread(start = false, isDaemon = true) {
                // Cancellation reaches runCore, whose cancellation handling closes the local
                // socket and waits for the process.
                job.cancel()

                runBlocking {
                    // Bounded so a core that will not stop cannot delay JVM shutdown by more than
                    // five seconds.
                    withTimeoutOrNull(TimeUnit.SECONDS.toMillis(5)) {
                        job.join()
                    }
                }
            }
        )
    }

    private fun newClient(): Client =
        Client(UnixSocketFactory(Resources.getListenPath()), appToken)

    private suspend fun runCore(launcher: Launcher) {
        Logger.debug("Clash", "Launch core") {
            value(launcher, "launcher")
        }

        // Reset on each launch so observers never see the previous run's Running, Dead or Failed
        // stage while the new core starts.
        stageState.value = CoreManager.Stage.Initializing

        FileCompat.createUnixSocketPair().use { pair ->
            val local = pair.first()
            val remote = pair.second()

            Logger.debug("Clash", "Socket pair created") {
                value(local, "local")
                value(remote, "remote")
            }

            val socketFileDescriptor = FileCompat.getFileDescriptorFromSocketChannel(remote)
            val socketHandle = FileCompat.getFileDescriptorHandle(socketFileDescriptor)
            // Only the remote end is made inheritable and handed to the launcher, so the local end
            // stays with this process.
            FileCompat.setFileDescriptorInheritable(socketFileDescriptor, true)

            val corePath = Resources.getCorePath()
            // The core receives the handle of its end of the socket pair in CHANNEL
            val coreEnv = System.getenv().toMutableMap()
                .also {
                    it.putAll(
                        mapOf(
                            "CHANNEL" to socketHandle.toString()
                        )
                    )
                }

            // Once the child has been launched with the remote end, this process no longer needs
            // it, so it is closed straight away.
            launcher.launch(corePath, coreEnv, listOf(socketFileDescriptor)).use { process ->
                remote.close()

                try {
                    local.configurePoller()

                    Logger.debug("Clash", "Start negotiate")

                    val channel = Channel(local)
                    // Negotiation runs in a fixed order: initialize with the paths and token, then
                    // start; the stage becomes Running and a new client is published only after
                    // start returns.
                    channel.useCore {
                        try {
                            Logger.debug("Clash", "[Negotiate] Initialize")

                            it.initialize(
                                Resources.getCachePath().absolutePathString(),
                                Resources.getDatabasePath().absolutePathString(),
                                Resources.getListenPath().absolutePathString(),
                                appToken
                            )

                            Logger.debug("Clash", "[Negotiate] Initialized")

                            it.start()

                            Logger.debug("Clash", "[Negotiate] Started")

                            stageState.value = CoreManager.Stage.Running

                            Logger.debug("Clash", "New client available")

                            clientState.value = newClient()

                            Logger.debug("Clash", "[Negotiate] Finished")

                            // Suspends until the process exits; the stage stays Running for this
                            // whole wait.
                            val code = process.result.await()

                            Logger.debug("Clash", "Clash exited") {
                                value(code, "code")
                            }
                        } catch (e: CancellationException) {
                            // NonCancellable lets this cleanup suspend although the coroutine is
                            // already cancelled: local is closed first, then the process gets up
                            // to ten seconds to exit.
                            withContext(NonCancellable) {
                                withContext(Dispatchers.IO) {
                                    local.close()
                                }

                                withTimeoutOrNull(TimeUnit.SECONDS.toMillis(10)) {
                                    process.result.await()
                                }
                            }
                        }
                    }

                    // Reached when the process exits on its own or after the cancellation cleanup
                    // above.
                    stageState.value = CoreManager.Stage.Dead
                } catch (e: CancellationException) {
                    stageState.value = CoreManager.Stage.Dead
                } catch (e: Exception) {
                    // Exceptions from negotiation end up here; the exit code is awaited for five
                    // seconds and taken as 1 on timeout.
                    val code =
                        withTimeoutOrNull(TimeUnit.SECONDS.toMillis(5)) { process.result.await() }
                            ?: 1

                    // For example, an exit code of 128 gives ElevateFailed, while 0, 1 or a
                    // timeout give Unknown.
                    when (code) {
                        128 -> {
                            stageState.value = CoreManager.Stage.Failed(
                                CoreManager.Stage.Failed.Reason.ElevateFailed,
                                e.message ?: e.toString()
                            )
                        }
                        else -> {
                            stageState.value = CoreManager.Stage.Failed(
                                CoreManager.Stage.Failed.Reason.Unknown,
                                e.message ?: e.toString()
                            )
                        }
                    }
                } finally {
                    // runCatching keeps a failure while closing the poller from replacing the
                    // stage already set above.
                    runCatching {
                        local.getPoller().close()
                    }

                    Logger.debug("Clash", "Core exited")
                }
            }
        }
    }
}
