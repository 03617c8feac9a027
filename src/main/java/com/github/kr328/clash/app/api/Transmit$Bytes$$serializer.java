package com.github.kr328.clash.app.api;

import kotlin.ULong;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.ULongSerializer;

/**
 * Serializer for Transmit$Bytes. It handles six required unsigned 64-bit counters at element
 * indices 0..5. That order must match write$Self and the constructor's bit check.
 */
public final class Transmit$Bytes$$serializer implements GeneratedSerializer {

    public static final Transmit$Bytes$$serializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    private Transmit$Bytes$$serializer() {
    }

    static {
        Transmit$Bytes$$serializer serializer = new Transmit$Bytes$$serializer();
        INSTANCE = serializer;
        // Indices follow the addElement order below. Passing false marks every element as not
        // optional, so all six must be present in the input.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.github.kr328.clash.app.api.Transmit.Bytes", serializer, 6);
        serialDescriptor.addElement("up", false);
        serialDescriptor.addElement("down", false);
        serialDescriptor.addElement("directUp", false);
        serialDescriptor.addElement("directDown", false);
        serialDescriptor.addElement("proxyUp", false);
        serialDescriptor.addElement("proxyDown", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The same serializer is used for every element, in descriptor order.
        ULongSerializer ulongSerializer = ULongSerializer.INSTANCE;
        return new KSerializer[]{ulongSerializer, ulongSerializer, ulongSerializer, ulongSerializer, ulongSerializer, ulongSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        // The return value is ignored, and decoding always goes through decodeElementIndex.
        compositeDecoder.decodeSequentially();
        boolean decoding = true;
        // One bit per decoded element, checked by the Transmit$Bytes constructor
        int seenFields = 0;
        Object up = null;
        Object down = null;
        Object directUp = null;
        Object directDown = null;
        Object proxyUp = null;
        Object proxyDown = null;
        while (decoding) {
            // -1 is CompositeDecoder.DECODE_DONE and ends the structure.
            int elementIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
            switch (elementIndex) {
                case -1:
                    decoding = false;
                    continue;
                case 0:
                    // A repeated key is decoded again and overwrites the same slot, and its bit
                    // stays set.
                    up = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, ULongSerializer.INSTANCE, up);
                    // Bits 1, 2, 4, 8, 16 and 32 sum to 63 when every element was seen. If
                    // proxyDown is missing, the sum is 31.
                    seenFields |= 1;
                    continue;
                case 1:
                    down = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, ULongSerializer.INSTANCE, down);
                    seenFields |= 2;
                    continue;
                case 2:
                    directUp = compositeDecoder.decodeSerializableElement(serialDescriptor, 2, ULongSerializer.INSTANCE, directUp);
                    seenFields |= 4;
                    continue;
                case 3:
                    directDown = compositeDecoder.decodeSerializableElement(serialDescriptor, 3, ULongSerializer.INSTANCE, directDown);
                    seenFields |= 8;
                    continue;
                case 4:
                    proxyUp = compositeDecoder.decodeSerializableElement(serialDescriptor, 4, ULongSerializer.INSTANCE, proxyUp);
                    seenFields |= 16;
                    continue;
                case 5:
                    proxyDown = compositeDecoder.decodeSerializableElement(serialDescriptor, 5, ULongSerializer.INSTANCE, proxyDown);
                    seenFields |= 32;
                    continue;
                default:
                    // Any index outside 0..5 from the decoder is rejected.
                    throw new UnknownFieldException(elementIndex);
            }
        }
        compositeDecoder.endStructure(serialDescriptor);
        // Missing elements are not checked here. Their slots stay null, and the constructor
        // rejects them through seenFields before any unboxing.
        return new Transmit$Bytes(seenFields, (ULong) up, (ULong) down, (ULong) directUp, (ULong) directDown, (ULong) proxyUp, (ULong) proxyDown, 0);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Transmit$Bytes bytes = (Transmit$Bytes) value;
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        // Encoding is left to write$Self, which always writes all six elements.
        Transmit$Bytes.write$Self(bytes, compositeEncoder, serialDescriptor);
        compositeEncoder.endStructure(serialDescriptor);
    }

    @Override
    public final void typeParametersSerializers() {
    }
}
