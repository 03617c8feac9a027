package com.github.kr328.clash.app.api;

import androidx.compose.material3.ButtonColors$$ExternalSyntheticOutline0;

import kotlin.ULong;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.ULongSerializer;

/**
 * Six counters stored as raw longs. Everywhere they are written, printed or hashed they are
 * treated as unsigned 64-bit ULong values.
 */
public final class Transmit$Bytes {
    private final long directDown;
    private final long directUp;
    private final long down;
    private final long proxyDown;
    private final long proxyUp;
    private final long up;

    public static final Transmit$Bytes$Companion Companion = new Transmit$Bytes$Companion(0);

    /**
     * All counters are zero. This instance skips the missing-field check entirely.
     */
    public static final Transmit$Bytes Zero = new Transmit$Bytes();

    private Transmit$Bytes() {
        this.up = 0L;
        this.down = 0L;
        this.directUp = 0L;
        this.directDown = 0L;
        this.proxyUp = 0L;
        this.proxyDown = 0L;
    }

    // The trailing marker only tells this constructor apart from the private one
    public Transmit$Bytes(int seenFields, ULong up, ULong down, ULong directUp, ULong directDown, ULong proxyUp, ULong proxyDown, int marker) {
        this(seenFields, up, down, directUp, directDown, proxyUp, proxyDown);
    }

    public static final void write$Self(Transmit$Bytes self, CompositeEncoder output, PluginGeneratedSerialDescriptor serialDesc) {
        ULongSerializer ulongSerializer = ULongSerializer.INSTANCE;
        // Element indices must match the descriptor order in the serializer.
        output.encodeSerializableElement(serialDesc, 0, ulongSerializer, ULong.box_impl(self.up));
        output.encodeSerializableElement(serialDesc, 1, ulongSerializer, ULong.box_impl(self.down));
        output.encodeSerializableElement(serialDesc, 2, ulongSerializer, ULong.box_impl(self.directUp));
        output.encodeSerializableElement(serialDesc, 3, ulongSerializer, ULong.box_impl(self.directDown));
        output.encodeSerializableElement(serialDesc, 4, ulongSerializer, ULong.box_impl(self.proxyUp));
        output.encodeSerializableElement(serialDesc, 5, ulongSerializer, ULong.box_impl(self.proxyDown));
    }

    // All six fields are required; each decoded one sets its bit in seenFields
    private Transmit$Bytes(int seenFields, ULong up, ULong down, ULong directUp, ULong directDown, ULong proxyUp, ULong proxyDown) {
        // 63 means all six low bits are set. For example, input without proxyDown leaves 31 and
        // fails.
        if ((seenFields & 63) == 63) {
            this.up = up.unbox_impl();
            this.down = down.unbox_impl();
            this.directUp = directUp.unbox_impl();
            this.directDown = directDown.unbox_impl();
            this.proxyUp = proxyUp.unbox_impl();
            this.proxyDown = proxyDown.unbox_impl();
            return;
        }
        // This reports which of the 63 bits are absent from seenFields. The throw null after it
        // stops this path from completing with the final fields unassigned.
        PluginExceptionsKt.throwMissingFieldException(seenFields, 63, (PluginGeneratedSerialDescriptor) Transmit$Bytes$$serializer.INSTANCE.getDescriptor());
        throw null;
    }

    /**
     * Returns the raw long. Values above Long.MAX_VALUE appear negative unless they are read as
     * ULong.
     */
    public final long getDirectDown_s_VKNKU() {
        return this.directDown;
    }

    public final long getDirectUp_s_VKNKU() {
        return this.directUp;
    }

    public final long getProxyDown_s_VKNKU() {
        return this.proxyDown;
    }

    public final long getProxyUp_s_VKNKU() {
        return this.proxyUp;
    }

    @Override
    public final String toString() {
        // Unsigned formatting keeps large counters from printing as negative numbers.
        return "Bytes(up=" + ULong.toString_impl(this.up) + ", down=" + ULong.toString_impl(this.down) + ", directUp=" + ULong.toString_impl(this.directUp) + ", directDown=" + ULong.toString_impl(this.directDown) + ", proxyUp=" + ULong.toString_impl(this.proxyUp) + ", proxyDown=" + ULong.toString_impl(this.proxyDown) + ")";
    }

    @Override
    public final int hashCode() {
        // Fields are combined in declaration order with multiplier 31, so equal objects hash
        // equally.
        int result = ULong.hashCode_impl(this.up) * 31;
        result = ButtonColors$$ExternalSyntheticOutline0.m(this.down, result, 31);
        result = ButtonColors$$ExternalSyntheticOutline0.m(this.directUp, result, 31);
        result = ButtonColors$$ExternalSyntheticOutline0.m(this.directDown, result, 31);
        result = ButtonColors$$ExternalSyntheticOutline0.m(this.proxyUp, result, 31);
        return ULong.hashCode_impl(this.proxyDown) + result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Transmit$Bytes)) {
            return false;
        }
        Transmit$Bytes bytes = (Transmit$Bytes) obj;
        // Comparing raw longs with == gives the same result as comparing them as unsigned values.
        return this.up == bytes.up && this.down == bytes.down && this.directUp == bytes.directUp && this.directDown == bytes.directDown && this.proxyUp == bytes.proxyUp && this.proxyDown == bytes.proxyDown;
    }
}
