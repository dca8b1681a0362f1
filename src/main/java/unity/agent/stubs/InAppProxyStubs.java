/*
 * In-app purchase calls that ignore their arguments. Each first passes a freshly built default
 * result to the callback and then throws UnsupportedOperationException, so a caller receives the
 * callback and also sees the exception. A null callback throws NullPointerException before either
 * happens.
 */
package unity.agent.stubs;

import android.app.Activity;

import androidx.annotation.AnyThread;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.iap.InAppResponse;
import com.ew.unity.android.iap.ProductsResult;
import com.ew.unity.android.iap.PurchasesResult;
import com.ew.unity.android.proxy.InAppProxy;

import java.util.List;

/**
 * This class's methods are just default API stubs,
 * implement it in real situation
 */
public final class InAppProxyStubs {
    @AnyThread
    public static void purchaseProduct(InAppProxy impl, Activity activity,
                                       String productId, int count, UnityAgentCallback callback) {
        // Any code after callback.call in the caller's call chain is cut short by the exception
        // thrown on the next line.
        callback.call(new InAppResponse());
        throw new UnsupportedOperationException();
    }

    @AnyThread
    public static void queryPurchases(InAppProxy impl, Activity activity,
                                      int queryCount, UnityAgentCallback callback) {
        callback.call(new PurchasesResult());
        throw new UnsupportedOperationException();
    }

    @AnyThread
    public static void queryProducts(InAppProxy impl, Activity activity,
                                     int queryCount, List productIds, UnityAgentCallback callback) {
        callback.call(new ProductsResult());
        throw new UnsupportedOperationException();
    }
}
