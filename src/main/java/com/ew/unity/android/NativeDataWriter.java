/*
 * Appends each value to an in-memory stream, so fields come out in call order, and toByteArray
 * returns everything written so far.
 */
package com.ew.unity.android;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Encodes NativeData for Unity, little-endian: int 4 bytes, boolean 1; a string is its UTF-8
 * length (-1 for null) and bytes; an array or list is its count (-1 for null) and each element's
 * fields.
 */
public class NativeDataWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void put(ByteBuffer buffer) {
        // Only the bytes up to position are copied; after putInt that is all 4.
        out.write(buffer.array(), 0, buffer.position());
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void write(int value) { put(buffer(4).putInt(value)); }

    public void write(boolean value) { out.write(value ? 1 : 0); }

    public void write(@Nullable String value) {
        if (value == null) {
            write(-1);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Example: "ab" is written as 02 00 00 00 61 62.
        write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public void write(@Nullable List<? extends NativeData> values) {
        // A null list is written as count -1 with no elements; otherwise each element writes its
        // own fields with this writer.
        write(values == null ? -1 : values.size());
        if (values != null) for (NativeData v : values) v.writer(this);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /** The bytes of one value, or null for none. */
    @Nullable
    public static byte[] toBytes(@Nullable NativeData data) {
        // Returns null rather than an empty array for null data.
        if (data == null) return null;
        NativeDataWriter writer = new NativeDataWriter();
        data.writer(writer);
        return writer.toByteArray();
    }
}
