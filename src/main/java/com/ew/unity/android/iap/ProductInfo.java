/*
 * Serializes one product as two consecutive strings, id then price, and is the element type of the
 * list that ProductsResult reads; reader and writer must keep that order.
 */
package com.ew.unity.android.iap;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

/** One product of the store: its id and displayed price. */
public class ProductInfo implements NativeData {
    public String productId;
    public String price;

    @Override
    public void reader(NativeDataReader reader) {
        productId = reader.readString();
        price = reader.readString();
    }

    @Override
    public void writer(NativeDataWriter writer) {
        writer.write(productId);
        writer.write(price);
    }
}
