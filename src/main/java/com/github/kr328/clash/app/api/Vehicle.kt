/*
 * Names the sources a provider's content comes from; Provider.vehicleType holds one, serialized by
 * constant name.
 */
package com.github.kr328.clash.app.api

import kotlinx.serialization.Serializable

class Vehicle {
    @Serializable
    enum class Type {
        HTTP,
        File,
        Compatible
    }
}
