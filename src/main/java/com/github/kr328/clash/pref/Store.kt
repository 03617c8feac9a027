/*
 * Keeps string-keyed preferences as JSON elements in a concurrent in-memory map, which is filled
 * once from the preference file when the object initializes. Each put stores its value and queues
 * the key on a channel. One coroutine drains that channel, notifies every registered listener and
 * then bumps a counter flow. A second coroutine on the IO dispatcher watches that counter, so the
 * file is written only after changes stop. Getters return the caller's default when a key is
 * absent or its value does not fit the requested type.
 */
package com.github.kr328.clash.pref

import com.github.kr328.clash.app.pref.StoreProvider
import com.github.kr328.clash.app.pref.StoreProvider.OnChangedListener
import com.github.kr328.clash.env.Resources
import com.github.kr328.clash.misc.Logger
import java.nio.file.NoSuchFileException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlin.io.path.createDirectories
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

object Store : CoroutineScope by CoroutineScope(Dispatchers.Default), StoreProvider {
    private val values: MutableMap<String, JsonElement>
    /**
     * Unlimited capacity means trySendBlocking never has to wait, so put returns at once.
     */
    private val changed: Channel<String> = Channel(Channel.UNLIMITED)
    /**
     * Only the changing count matters; a StateFlow drops a value equal to its current one, so
     * incrementing makes every change reach collectLatest, which cancels a pending delay and
     * restarts it.
     */
    private val trigger: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * The copy-on-write set allows registering or unregistering while the dispatch loop is
     * iterating.
     */
    private val listeners: MutableSet<OnChangedListener> = CopyOnWriteArraySet()

    init {
        values = ConcurrentHashMap()

        try {
            // The map is only filled after decoding succeeds, so any read or parse failure leaves
            // the store empty.
            values += Json.decodeFromString(
                MapSerializer(String.serializer(), JsonElement.serializer()),
                Resources.getPrefPath().readText()
            )
        } catch (e: Exception) {
            // A missing file is the normal first-run case and is not logged.
            if (e !is NoSuchFileException)
                Logger.warn("Store", "Load preference", e) { value(Resources.getPrefPath(), "path") }
        }

        // Debounced save: writes one second after the latest change
        launch(Dispatchers.IO) {
            trigger.collectLatest {
                delay(TimeUnit.SECONDS.toMillis(1))

                save()
            }
        }
        launch {
            changed.consumeEach { key ->
                for ( listener in listeners )
                    listener.onChanged(key)

                // Bumping the counter after the listeners run means the save is scheduled only
                // once they have been notified.
                trigger.update { it + 1 }
            }
        }
    }

    private fun save() {
        // Copying gives the logger and encoder a fixed view while puts keep changing the live map.
        val snapshot = values.toMap()

        Logger.debug("Store", "Save store data") { value(snapshot, "snapshot") }
        try {
            Resources.getPrefPath().parent.createDirectories()
            Resources.getPrefPath().writeText(
                Json.encodeToString(MapSerializer(String.serializer(), JsonElement.serializer()), snapshot)
            )
        } catch (e: Exception) {
            Logger.warn("Store", "Store preference", e) { value(Resources.getPrefPath(), "path") }
        }
    }

    override fun get(default: Int, key: String): Int {
        val primitive = values[key] as? JsonPrimitive ?: return default

        // Content such as "abc" or "1.5" fails toIntOrNull, so the default is returned.
        return primitive.content.toIntOrNull() ?: return default
    }

    override fun get(key: String, default: String?): String? {
        val primitive = values[key] as? JsonPrimitive ?: return default
        // The content of JSON null would be the text "null", so it is turned into a Kotlin null,
        // and the caller's default is returned instead.
        val content  = if (primitive is JsonNull) null else primitive.content

        return content ?: return default
    }

    override fun get(key: String, default: Set<String>): Set<String> {
        try {
            // A missing key returns the default before decoding, and a value that fails to decode
            // as a string set returns the default through the catch.
            return Json.decodeFromJsonElement(
                SetSerializer(String.serializer()),
                values[key] ?: return default
            )
        } catch (e: SerializationException) {
            return default
        }
    }

    override fun put(value: Int, key: String) {
        values[key] = JsonPrimitive(value)
        // The key is queued after the map write, so listeners that read it see the new value.
        changed.trySendBlocking(key)
    }


    override fun put(key: String, value: String) {
        values[key] = JsonPrimitive(value)
        changed.trySendBlocking(key)
    }

    override fun put(key: String, value: Set<String>) {
        try {
            val json = Json.encodeToJsonElement(
                SetSerializer(String.serializer()),
                value
            )

            values[key] = json

            // The key is announced only if encoding succeeded; a failed set leaves the previous
            // value in place.
            changed.trySendBlocking(key)
        } catch (e: SerializationException) {
            Logger.warn("Store", "Unable to serialize string set", e ) { value(value, "value") }
        }
    }

    override fun registerOnChangedListener(listener: OnChangedListener) {
        listeners += listener
    }

    override fun unregisterOnChangedListener(listener: OnChangedListener) {
        listeners -= listener
    }
}
