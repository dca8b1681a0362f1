/*
 * Bundles a status code, a message and the owned purchases for the native data channel: reader
 * takes code, msg and a PurchaseInfo list in that order, and writer emits the same sequence.
 */
package com.ew.unity.android.iap;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.ArrayList;
import java.util.List;

public class PurchasesResult implements NativeData {
    public int code;
    public String msg;
    public List<PurchaseInfo> purchases = new ArrayList<>();

    public PurchasesResult() {}

    public PurchasesResult(int code, String msg, List<PurchaseInfo> purchases) {
        this.code = code;
        this.msg = msg;
        this.purchases = purchases;
    }

    @Override
    public void reader(NativeDataReader reader) {
        code = reader.readInt();
        msg = reader.readString();
        // The preset empty list is replaced by whatever the reader returns, not appended to.
        purchases = reader.readNativeDataList(PurchaseInfo.class);
    }

    @Override
    public void writer(NativeDataWriter writer) {
        writer.write(code);
        writer.write(msg);
        writer.write(purchases);
    }
}
