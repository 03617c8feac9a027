/*
 * Form state for creating a profile: None before a source is chosen, then File or HTTP with
 * Compose-observable input and a submittable check.
 */
package com.github.kr328.clash.app.main.profiles.creator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.github.kr328.clash.app.shell.ShellFile
import java.net.URL

internal sealed class CreationState {
    object None : CreationState() {
        override val submittable: Boolean
            get() = false
    }

    class File : CreationState() {
        /**
         * Starts null, so a new File state cannot be submitted until a file is set.
         */
        var file: ShellFile? by mutableStateOf(null)

        override val submittable: Boolean
            get() = file != null

        // Identity equality: each state instance is distinct
        override fun equals(other: Any?): Boolean = this === other

        override fun hashCode(): Int = System.identityHashCode(this)
    }

    class HTTP : CreationState() {
        var url: String? by mutableStateOf(null)

        override val submittable: Boolean
            get() = url.let { it != null && it.isNotEmpty() && runCatching { URL(it) }.isSuccess }

        // Identity equality: each state instance is distinct
        override fun equals(other: Any?): Boolean = this === other

        override fun hashCode(): Int = System.identityHashCode(this)
    }

    abstract val submittable: Boolean
}
