/*
 * Holds raw bytes and decodes them only when create is called, building the instance reflectively
 * and letting it read itself.
 */
package com.ew.unity.android;

import androidx.annotation.Nullable;

/** The payload of a request from Unity, decoded on demand into the type the handler expects. */
public class NativeDataCreator {
    @Nullable
    private final byte[] payload;

    public NativeDataCreator(@Nullable byte[] payload) {
        this.payload = payload;
    }

    /** The decoded value, or null when there is no payload or it does not decode. */
    @Nullable
    public <T extends NativeData> T create(Class<T> cls) {
        // Null and empty payloads give null without creating an instance.
        if (payload == null || payload.length == 0) return null;
        try {
            T value = NativeDataReader.newInstance(cls);
            value.reader(new NativeDataReader(payload));
            return value;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
