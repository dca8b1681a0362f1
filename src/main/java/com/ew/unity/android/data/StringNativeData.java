/*
 * Wraps one nullable String for the native data channel: reader replaces the field with the next
 * string read, and writer passes the field, which may be null, to the writer.
 */
package com.ew.unity.android.data;

import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public class StringNativeData implements NativeData {
    @Nullable
    public String data;

    public StringNativeData() {}

    public StringNativeData(@Nullable String data) {
        this.data = data;
    }

    @Override
    public void reader(NativeDataReader reader) { data = reader.readString(); }

    @Override
    public void writer(NativeDataWriter writer) { writer.write(data); }
}
