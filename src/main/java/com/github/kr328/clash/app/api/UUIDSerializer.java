package com.github.kr328.clash.app.api;

import java.util.UUID;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

/**
 * Writes a UUID as its string form and reads it back from the same form.
 */
public final class UUIDSerializer implements KSerializer {

    public static final UUIDSerializer INSTANCE = new UUIDSerializer();

    private static final PrimitiveSerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("uuid");

    private UUIDSerializer() {
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // Malformed text makes UUID.fromString throw IllegalArgumentException, which is not caught
        // here.
        return UUID.fromString(decoder.decodeString());
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // UUID.toString gives the 36-character hyphenated form, which fromString accepts back.
        encoder.encodeString(((UUID) value).toString());
    }
}
