/*
 * Wraps every call from Unity in a try that catches proxy failures, passing the proxy and
 * UnityPlayer.currentActivity, so a throwing proxy yields a fallback instead of an exception in
 * Unity. Query methods return the proxy's value, or a fallback of false, 0 or empty text, and
 * NativeData results are encoded with NativeDataWriter.toBytes. Requests that answer later get a
 * callback built by answer, which sends the encoded data to Unity with the request's callbackId.
 */
package com.ew.unity.android;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ew.unity.android.proxy.UnityAgentProxyCollection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Map;

/**
 * Unity's calls into the app. Unity calls these methods on its own thread; each one hands the
 * request to the app's proxy with the current activity. Answers that come later go back to
 * Unity as "callbackId|base64 bytes" to UnityAgent.OnAgentCallback.
 */
public class UnityAgent {
    public static final String RECEIVER = "UnityAgent";
    public static final String METHOD = "OnAgentCallback";
    private static final String TAG = "UnityAgent";
    /**
     * All of Unity's calls go through this one shared instance, and replaceAllProxy swaps its
     * proxy.
     */
    private static final UnityAgent INSTANCE = new UnityAgent();

    /**
     * Until replaceAllProxy runs, calls go to this empty anonymous implementation of
     * UnityAgentProxyCollection.
     */
    private UnityAgentProxyCollection proxy = new UnityAgentProxyCollection() {};

    /** A late answer to a Unity request. */
    public interface Callback {
        void call(@Nullable NativeData data);
    }

    private interface ProxyCall<T> {
        T run(UnityAgentProxyCollection proxy, Activity activity);
    }

    public static UnityAgent getInstance() {
        return INSTANCE;
    }

    public static boolean includeEventPlatform(int platform, int flag) {
        // A bit test: platform 5 (binary 101) includes flags 4 and 1 but not flag 2.
        return (platform & flag) != 0;
    }

    public void replaceAllProxy(UnityAgentProxyCollection proxy) {
        // Affects all later calls; a call already running keeps the proxy it read when it started.
        this.proxy = proxy;
    }

    /** Runs one proxy call; a failing proxy answers the fallback. */
    private <T> T call(T fallback, ProxyCall<T> call) {
        try {
            // Only a RuntimeException is caught and logged with its stack; an Error still reaches
            // Unity's caller.
            return call.run(proxy, UnityPlayer.currentActivity);
        } catch (RuntimeException e) {
            Log.w(TAG, "proxy call failed", e);
            return fallback;
        }
    }

    private void run(ProxyCall<?> call) {
        // For void requests the lambdas return null, which is also the fallback, and the result is
        // dropped.
        call(null, call);
    }

    @SuppressWarnings("rawtypes")
    private static UnityAgentCallback answer(int callbackId) {
        // Each call of the returned answer sends one message, and NO_WRAP keeps the base64 on one
        // line. Example: callbackId 7 with data holding the int 1 sends "7|AQAAAA=="; null data
        // sends "7|".
        return data -> {
            byte[] bytes = NativeDataWriter.toBytes(data);
            UnityPlayer.UnitySendMessage(RECEIVER, METHOD,
                    callbackId + "|" + (bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP)));
        };
    }

    // Core

    public void feedback(String s) { run((p, a) -> { p.feedback(a, s); return null; }); }

    public void returnHome(int reason, long time) { run((p, a) -> { p.returnHome(a, reason, time); return null; }); }

    /**
     * Falls back to empty text when the proxy throws.
     */
    public String getOnlineParam(String key) { return call("", (p, a) -> p.getOnlineParam(a, key)); }

    /**
     * The bytes are wrapped but not decoded; the proxy chooses the type by calling create on the
     * NativeDataCreator.
     */
    public void unityCall(int msgId, byte[] data) { run((p, a) -> { p.unityCall(a, msgId, new NativeDataCreator(data)); return null; }); }

    /** The answer's bytes, or null when there is none. */
    @Nullable
    public byte[] unityCallReturn(int msgId, byte[] data) {
        // A null result from the proxy and a thrown exception both come back to Unity as null
        // bytes.
        return NativeDataWriter.toBytes(call(null, (p, a) -> p.unityCallReturn(a, msgId, new NativeDataCreator(data))));
    }

    public void unityCallCallback(int msgId, byte[] data, int callbackId) {
        // answer(callbackId)::call adapts the Unity answer to the callback type the proxy expects;
        // the proxy may call it at any later time.
        run((p, a) -> { p.unityCallCallback(a, msgId, new NativeDataCreator(data), answer(callbackId)::call); return null; });
    }

    public void rate(String s) { run((p, a) -> { p.rate(a, s); return null; }); }

    public void share(String title, int type, int countdown, boolean checkExist) {
        run((p, a) -> { p.share(a, title, type, countdown, checkExist); return null; });
    }

    @Nullable
    public byte[] getNotchScreenOffset(int width, int height) {
        return NativeDataWriter.toBytes(call(null, (p, a) -> p.getNotchScreenOffset(a, width, height)));
    }

    public void agreement(int type, String m) { run((p, a) -> { p.agreement(a, type, m); return null; }); }

    public void save(String opFileId, int type, boolean isUser) { run((p, a) -> { p.save(a, opFileId, type, isUser); return null; }); }

    public void unityStarted() { run((p, a) -> { p.unityStarted(a); return null; }); }

    public void setSessionTime(int phase, long time) { run((p, a) -> { p.setSessionTime(a, phase, time); return null; }); }

    public void refreshDisplay() { run((p, a) -> { p.refreshDisplay(a); return null; }); }

    public void setExtraInfo(int infoId, String value) { run((p, a) -> { p.setExtraInfo(a, infoId, value); return null; }); }

    // Ads

    public boolean hasBanner() { return call(false, (p, a) -> p.hasBanner(a)); }

    public void showBanner(String s) { run((p, a) -> { p.showBanner(a, s); return null; }); }

    public void hideBanner(String s) { run((p, a) -> { p.hideBanner(a, s); return null; }); }

    /**
     * A failing proxy gives 0 here, just as the boolean queries around it give false.
     */
    public float getBannerHeight(boolean pixel) { return call(0f, (p, a) -> p.getBannerHeight(a, pixel)); }

    public boolean hasInterstitial() { return call(false, (p, a) -> p.hasInterstitial(a)); }

    public void showInterstitial(String s) { run((p, a) -> { p.showInterstitial(a, s); return null; }); }

    public boolean hasIncentiveVideo() { return call(false, (p, a) -> p.hasIncentiveVideo(a)); }

    @SuppressWarnings("unchecked")
    public void showIncentiveVideo(String s, int callbackId) {
        // The reward result arrives later through answer, sent to Unity with this callbackId;
        // unchecked is suppressed because answer returns the raw UnityAgentCallback type.
        run((p, a) -> { p.showIncentiveVideo(a, s, answer(callbackId)); return null; });
    }

    public void cacheAd(String placementId) { run((p, a) -> { p.cacheAd(a, placementId); return null; }); }

    public void destroyAd(String placementId) { run((p, a) -> { p.destroyAd(a, placementId); return null; }); }

    public void closeAd(String placementId) { run((p, a) -> { p.closeAd(a, placementId); return null; }); }

    public boolean isAdReady() { return call(false, (p, a) -> p.isAdReady(a)); }

    public boolean isAdLoaded() { return call(false, (p, a) -> p.isAdLoaded(a)); }

    public boolean isAdShowing() { return call(false, (p, a) -> p.isAdShowing(a)); }

    public float getVolume(boolean forAd) { return call(0f, (p, a) -> p.getVolume(a, forAd)); }

    public String getAdInfo(String key) { return call("", (p, a) -> p.getAdInfo(a, key)); }

    public void requestAd(String placementId, int callbackId) {
        run((p, a) -> { p.requestAd(a, placementId, answer(callbackId)); return null; });
    }

    // Operate

    /** A null paramJson is an event without parameters. */
    public void onEvent(int platform, String event, @Nullable String paramJson) {
        // Without parameters the three-argument proxy overload is used; with JSON the values are
        // parsed as a map of strings.
        if (paramJson == null) {
            run((p, a) -> { p.onEvent(a, platform, event); return null; });
            return;
        }
        // The JSON is parsed before run, so malformed JSON throws from Gson to Unity's caller
        // instead of reaching the fallback.
        Map<String, String> params = new Gson().fromJson(paramJson, new TypeToken<Map<String, String>>() {}.getType());
        run((p, a) -> { p.onEvent(a, platform, event, params); return null; });
    }

    public void onEvent(String eventInfo) { run((p, a) -> { p.onEvent(a, eventInfo); return null; }); }

    public void reportEvent(int typeId, String key, String paramJson) {
        // Unlike onEvent, this parses into a plain Map, where Gson keeps nested objects as maps
        // and turns numbers into Double; it also parses before run.
        Map<?, ?> params = new Gson().fromJson(paramJson, Map.class);
        run((p, a) -> { p.reportEvent(a, typeId, key, params); return null; });
    }

    public void reportUserAction(String tag) { run((p, a) -> { p.reportUserAction(a, tag); return null; }); }

    public void setOperateStatus(int statusId, String value) { run((p, a) -> { p.setOperateStatus(a, statusId, value); return null; }); }

    // In-app purchases

    @SuppressWarnings("unchecked")
    public void onBuy(String skuID, int skuType, int callbackId) {
        // The purchase result goes back through answer with callbackId, possibly long after this
        // method returns.
        run((p, a) -> { p.onBuy(a, skuID, skuType, answer(callbackId)); return null; });
    }

    @SuppressWarnings("unchecked")
    public void onQueryDetails(int skuType, String[] skuIDs, int callbackId) {
        // Arrays.asList runs inside the lambda, so a null skuIDs array fails inside the try and is
        // logged rather than thrown.
        run((p, a) -> { p.onQueryDetails(a, skuType, Arrays.asList(skuIDs), answer(callbackId)); return null; });
    }

    @SuppressWarnings("unchecked")
    public void onQueryPurchases(int skuType, int callbackId) {
        run((p, a) -> { p.onQueryPurchases(a, skuType, answer(callbackId)); return null; });
    }

    public void purchaseProduct(String productId, int count, int callbackId) {
        run((p, a) -> { p.purchaseProduct(a, productId, count, answer(callbackId)); return null; });
    }

    public void queryPurchases(int queryCount, int callbackId) {
        run((p, a) -> { p.queryPurchases(a, queryCount, answer(callbackId)); return null; });
    }

    public void queryProducts(int queryCount, String[] productIds, int callbackId) {
        // As in onQueryDetails, a null productIds array is caught inside the try.
        run((p, a) -> { p.queryProducts(a, queryCount, Arrays.asList(productIds), answer(callbackId)); return null; });
    }

    // Media

    public void setPlaybackQuality(String videoIdentifier, int quality, int mode, boolean needDownloadAhead) {
        run((p, a) -> { p.setPlaybackQuality(a, videoIdentifier, quality, mode, needDownloadAhead); return null; });
    }

    public void setPlaybackEnabled(String videoIdentifier, int quality, boolean enabled) {
        run((p, a) -> { p.setPlaybackEnabled(a, videoIdentifier, quality, enabled); return null; });
    }

    // Connection

    public void destroyNativeData(int maxSize, byte[] data) {
        run((p, a) -> { p.destroyNativeData(a, maxSize, new NativeDataCreator(data)); return null; });
    }

    @Nullable
    public byte[] getNativeData(int maxSize, byte[] data) {
        // Works like unityCallReturn: the proxy decodes on demand, the result is encoded here, and
        // null comes back when there is no result or the proxy fails.
        return NativeDataWriter.toBytes(call(null, (p, a) -> p.getNativeData(a, maxSize, new NativeDataCreator(data))));
    }

    public void loadNativeData(int maxSize, byte[] data, int callbackId) {
        // Works like unityCallCallback: the answer comes later with callbackId.
        run((p, a) -> { p.loadNativeData(a, maxSize, new NativeDataCreator(data), answer(callbackId)::call); return null; });
    }
}
