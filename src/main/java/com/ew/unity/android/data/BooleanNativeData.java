/*
 * Wraps one boolean for the native data channel: reader fills the field from a NativeDataReader,
 * and writer emits it through a NativeDataWriter.
 */
package com.ew.unity.android.data;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class BooleanNativeData implements NativeData {
    public boolean data;

    public BooleanNativeData() {}

    public BooleanNativeData(boolean data) {
        this.data = data;
    }

    @Override
    public void reader(NativeDataReader reader) { data = reader.readBoolean(); }

    @Override
    public void writer(NativeDataWriter writer) { writer.write(data); }
}
