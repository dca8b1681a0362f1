/*
 * Reads the little-endian values of NativeDataWriter from a ByteBuffer whose position advances
 * with each read, so the calls must follow the order of the writes. Nested NativeData values are
 * created by reflection and read from this same reader.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Decodes the bytes Unity sent, in the format of {@link NativeDataWriter}. */
public class NativeDataReader {
    private final ByteBuffer buffer;

    public NativeDataReader(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int readInt() { return buffer.getInt(); }

    /**
     * Any non-zero byte reads as true.
     */
    public boolean readBoolean() { return buffer.get() != 0; }

    @Nullable
    public String readString() {
        int length = readInt();
        // A negative length, such as the -1 written for null, gives null; a length beyond the
        // remaining bytes makes buffer.get throw BufferUnderflowException.
        if (length < 0) return null;
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static <T extends NativeData> T newInstance(Class<T> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Wrapped in IllegalArgumentException, a RuntimeException, so NativeDataCreator.create
            // turns it into null.
            throw new IllegalArgumentException(cls + " needs a public no-argument constructor", e);
        }
    }

    private <T extends NativeData> T readFields(Class<T> cls) {
        T value = newInstance(cls);
        value.reader(this);
        return value;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends NativeData> T[] readNativeDataArray(Class<T> cls) {
        int count = readInt();
        if (count < 0) return null;
        T[] values = (T[]) Array.newInstance(cls, count);
        for (int i = 0; i < count; i++) values[i] = readFields(cls);
        return values;
    }

    /** Never null: a null list reads as empty. */
    @NonNull
    public <T extends NativeData> List<T> readNativeDataList(Class<T> cls) {
        int count = readInt();
        // A negative count gives an empty list, because the capacity is 0 and the loop does not
        // run.
        List<T> values = new ArrayList<>(Math.max(count, 0));
        for (int i = 0; i < count; i++) values.add(readFields(cls));
        return values;
    }
}
