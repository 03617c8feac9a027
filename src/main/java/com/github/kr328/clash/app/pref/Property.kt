/*
 * Typed preference entries that each read and write one key through a StoreProvider, converting
 * between the stored form and T. asStateFlow wraps an entry as a StateFlow that reads the store on
 * every access and feeds collectors from a change listener that stays registered only while
 * collection runs.
 */
package com.github.kr328.clash.app.pref

import com.github.kr328.clash.misc.Logger
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn

abstract class Property<T> private constructor(val key: String, val defaultValue: T) {
    abstract fun get(provider: StoreProvider): T
    abstract fun put(provider: StoreProvider, value: T)

    /**
     * The returned object caches nothing, so value and replayCache both query the provider each
     * time.
     */
    fun asStateFlow(provider: StoreProvider): StateFlow<T> {
        return object : StateFlow<T> {
            override val value: T
                get() = this@Property.get(provider)

            override val replayCache: List<T>
                get() = listOf(value)

            /**
             * Each collector gets its own listener and sharing scope, and collection ends only by
             * cancellation, which closes the callbackFlow and unregisters the listener.
             */
            override suspend fun collect(collector: FlowCollector<T>): Nothing {
                coroutineScope {
                    callbackFlow {
                        // Emits the current stored value first, so collectors do not wait for a
                        // change.
                        send(value)

                        // Re-emit the stored value whenever this property's key changes
                        val listener = object : StoreProvider.OnChangedListener {
                            override fun onChanged(key: String) {
                                // The provider reports every changed key, so changes to other keys
                                // are ignored.
                                if (this@Property.key == key) {
                                    Logger.debug("Property", "Value changed") {
                                        value(this@Property.key, "key")
                                        value(value, "value")
                                    }

                                    // Sends a fresh read of the store, and stateIn drops it if it
                                    // equals the last emitted value.
                                    trySendBlocking(value)
                                }
                            }
                        }

                        provider.registerOnChangedListener(listener)

                        awaitClose {
                            provider.unregisterOnChangedListener(listener)
                        }
                    }.stateIn(this).collect(collector)
                }
            }
        }
    }

    class EnumProperty<T : Enum<T>>(
        key: String,
        defaultValue: T,
        val values: List<T>
    ) : Property<T>(key, defaultValue) {
        override fun get(provider: StoreProvider): T {
            val value = provider.get(key, defaultValue.name)

            // Stored names missing from values fall back to the default, e.g. a stored "OLD" with
            // values [A, B] yields defaultValue.
            return values.firstOrNull { it.name == value } ?: defaultValue
        }

        override fun put(provider: StoreProvider, value: T) {
            provider.put(key, value.name)
        }
    }

    class ListOffsetProperty : Property<Int>("proxy.listOffset", 0) {
        override fun get(provider: StoreProvider): Int {
            // Uses the Int overload, which takes the default first and the key second.
            return provider.get(defaultValue, key)
        }

        override fun put(provider: StoreProvider, value: Int) {
            provider.put(value, key)
        }
    }

    class VisibleGroupsProperty : Property<Set<String>>("proxy.visibleGroups", emptySet()) {
        override fun get(provider: StoreProvider): Set<String> {
            return provider.get(key, defaultValue)
        }

        override fun put(provider: StoreProvider, value: Set<String>) {
            provider.put(key, value)
        }
    }
}
