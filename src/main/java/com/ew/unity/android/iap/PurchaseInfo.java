/*
 * Serializes one owned purchase as two consecutive strings, product id then token, and is the
 * element type of the PurchasesResult list; reader and writer must keep that order.
 */
package com.ew.unity.android.iap;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

/** One purchase the user owns: the product id and the purchase token. */
public class PurchaseInfo implements NativeData {
    public String productId;
    public String token;

    @Override
    public void reader(NativeDataReader reader) {
        productId = reader.readString();
        token = reader.readString();
    }

    @Override
    public void writer(NativeDataWriter writer) {
        writer.write(productId);
        writer.write(token);
    }
}
