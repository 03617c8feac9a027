/*
 * Shared JSON settings: unknown keys are skipped on decode, defaults always encoded.
 */
package com.github.kr328.clash.app.api.client

import kotlinx.serialization.json.Json

val appJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}
