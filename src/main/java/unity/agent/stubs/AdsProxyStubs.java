/*
 * Default ads proxy operations that ignore the AdsProxy, Activity and all other arguments. The
 * void methods do nothing, and the queries report false, 0.0f or an empty string. requestAd
 * answers at once through its callback, so callers always get an immediate negative result.
 */
package unity.agent.stubs;

import android.app.Activity;

import androidx.annotation.AnyThread;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.data.UnityAgentAdsData;
import com.ew.unity.android.proxy.AdsProxy;

public final class AdsProxyStubs {
    @AnyThread
    public static void cacheAd(AdsProxy impl, Activity activity, String placementId) {
    }

    @AnyThread
    public static void destroyAd(AdsProxy impl, Activity activity, String placementId) {
    }

    @AnyThread
    public static boolean isAdReady(AdsProxy impl, Activity activity) {
        return false;
    }

    @AnyThread
    public static boolean isAdLoaded(AdsProxy impl, Activity activity) {
        return false;
    }

    @AnyThread
    public static boolean isAdShowing(AdsProxy impl, Activity activity) {
        return false;
    }

    @AnyThread
    public static float getVolume(AdsProxy impl, Activity activity, boolean forAd) {
        return 0.0f;
    }

    @AnyThread
    public static String getAdInfo(AdsProxy impl, Activity activity, String key) {
        return "";
    }

    @AnyThread
    public static void requestAd(AdsProxy impl, Activity activity,
                                 String placementId,
                                 UnityAgentCallback callback) {
        // Calls back on the caller's thread with code 1 and the message "Not Impl". A null
        // callback throws NullPointerException.
        callback.call(new UnityAgentAdsData(1, "Not Impl"));
    }

    @AnyThread
    public static void closeAd(AdsProxy impl, Activity activity, String placementId) {
    }
}
