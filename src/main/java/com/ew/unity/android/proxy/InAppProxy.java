/*
 * Handles in-app purchasing for Unity: buying, looking up product details and listing owned
 * purchases. The count-based defaults forward to InAppProxyStubs with raw callbacks. The typed
 * onBuy, onQueryDetails and onQueryPurchases defaults call InAppProxyStubs directly rather than
 * the count-based methods, so overriding purchaseProduct, queryPurchases or queryProducts does not
 * change them.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.iap.InAppResponse;
import com.ew.unity.android.iap.ProductsResult;
import com.ew.unity.android.iap.PurchasesResult;

import java.util.List;

import unity.agent.stubs.InAppProxyStubs;

/** In-app purchases for Unity. */
public interface InAppProxy {
    default void purchaseProduct(Activity activity, String productId, int count, UnityAgentCallback callback) {
        InAppProxyStubs.purchaseProduct(this, activity, productId, count, callback);
    }

    default void queryPurchases(Activity activity, int queryCount, UnityAgentCallback callback) {
        InAppProxyStubs.queryPurchases(this, activity, queryCount, callback);
    }

    default void queryProducts(Activity activity, int queryCount, List productIds, UnityAgentCallback callback) {
        InAppProxyStubs.queryProducts(this, activity, queryCount, productIds, callback);
    }

    default void onBuy(Activity activity, String skuID, int skuType, UnityAgentCallback<InAppResponse> callback) {
        // Buys a count of 1; skuType is not passed on.
        InAppProxyStubs.purchaseProduct(this, activity, skuID, 1, callback);
    }

    default void onQueryDetails(Activity activity, int skuType, List<String> skuIDList, UnityAgentCallback<ProductsResult> callback) {
        // The count is the list size, so an empty list passes 0; skuType is not passed on.
        InAppProxyStubs.queryProducts(this, activity, skuIDList.size(), skuIDList, callback);
    }

    default void onQueryPurchases(Activity activity, int skuType, UnityAgentCallback<PurchasesResult> callback) {
        // Passes a query count of 0 and drops skuType.
        InAppProxyStubs.queryPurchases(this, activity, 0, callback);
    }
}
