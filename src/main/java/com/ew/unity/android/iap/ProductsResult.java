/*
 * Bundles a status code, a message and a product list for the native data channel. reader fills
 * them in the order code, msg, then a list of ProductInfo, and writer emits the same sequence, so
 * both sides must change together.
 */
package com.ew.unity.android.iap;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

import java.util.ArrayList;
import java.util.List;

public class ProductsResult implements NativeData {
    public int code;
    public String msg;
    public List<ProductInfo> products = new ArrayList<>();

    public ProductsResult() {}

    public ProductsResult(int code, String msg, List<ProductInfo> products) {
        this.code = code;
        this.msg = msg;
        this.products = products;
    }

    @Override
    public void reader(NativeDataReader reader) {
        code = reader.readInt();
        msg = reader.readString();
        // The preset empty list is replaced by whatever the reader returns, not added to.
        products = reader.readNativeDataList(ProductInfo.class);
    }

    @Override
    public void writer(NativeDataWriter writer) {
        writer.write(code);
        writer.write(msg);
        writer.write(products);
    }
}
