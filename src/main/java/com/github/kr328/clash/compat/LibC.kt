package com.github.kr328.clash.compat

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference

/**
 * The C library calls that the JDK doesn't offer: descriptor flags, spawning the core with its
 * socket, and passing descriptors over a Unix socket (64-bit Linux).
 */
@Suppress("FunctionName")
internal interface LibC : Library {
    fun fcntl(fd: Int, cmd: Int, arg: Int): Int
    fun posix_spawnp(pid: IntByReference, file: String, actions: Pointer?, attributes: Pointer?, argv: Array<String>, envp: Array<String>): Int
    fun posix_spawn_file_actions_init(actions: Pointer): Int
    fun posix_spawn_file_actions_adddup2(actions: Pointer, fd: Int, target: Int): Int
    fun posix_spawn_file_actions_destroy(actions: Pointer): Int
    fun waitpid(pid: Int, status: IntByReference, options: Int): Int
    fun kill(pid: Int, signal: Int): Int
    fun recvmsg(fd: Int, message: Pointer, flags: Int): Long
    fun sendmsg(fd: Int, message: Pointer, flags: Int): Long

    companion object : LibC by Native.load("c", LibC::class.java) {
        const val EINTR = 4
        const val EAGAIN = 11
    }
}
