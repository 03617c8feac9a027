/*
 * Declares the serializable lifecycle stages of a core: running, initializing, dead, or failed
 * with a reason and message.
 */
package com.github.kr328.clash.app.core

import kotlinx.serialization.Serializable

interface CoreManager {

    @Serializable
    sealed class Stage {
        @Serializable
        object Running : Stage()

        @Serializable
        object Initializing : Stage()

        @Serializable
        object Dead : Stage()

        @Serializable
        data class Failed(val reason: Reason, val message: String) : Stage() {
            /**
             * Only two failure kinds exist, so unrecognised failures fall under Unknown.
             */
            enum class Reason {
                ElevateFailed,
                Unknown
            }
        }
    }
}
