/*
 * Carries a purchase result code and a nullable payload across the native data channel; reader and
 * writer must keep the same int-then-string order, or the payload is read from the wrong position.
 */
package com.ew.unity.android.iap;

import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

/** The answer to a purchase: its code and the purchase data. */
public class InAppResponse implements NativeData {
    public int code;
    @Nullable
    public String data;

    public InAppResponse() {}

    public InAppResponse(int code, @Nullable String data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public void reader(NativeDataReader reader) {
        code = reader.readInt();
        data = reader.readString();
    }

    @Override
    public void writer(NativeDataWriter writer) {
        writer.write(code);
        writer.write(data);
    }
}
