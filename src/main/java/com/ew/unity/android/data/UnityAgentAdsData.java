/*
 * Carries an ad result as an int code and a nullable string, serialized through NativeDataReader
 * and NativeDataWriter in a fixed field order.
 */
package com.ew.unity.android.data;

import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

/** The outcome of an ad request: code 0 completed, 1 not; data echoes the request. */
public class UnityAgentAdsData implements NativeData {
    public int code;
    @Nullable
    public String data;

    public UnityAgentAdsData() {}

    public UnityAgentAdsData(int code, @Nullable String data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public void reader(NativeDataReader reader) {
        // Fields are read in the order writer emits them, int then string; changing one side
        // without the other misaligns every later field.
        code = reader.readInt();
        data = reader.readString();
    }

    @Override
    public void writer(NativeDataWriter writer) {
        writer.write(code);
        writer.write(data);
    }
}
