/*
 * Declares every ad request Unity can make, each with a default body, so an implementer overrides
 * only what it supports. The caching, readiness, volume, ad-info, request and close defaults
 * forward to AdsProxyStubs together with this instance. The banner, interstitial and
 * incentive-video defaults answer locally instead: nothing is available, the banner height is 0
 * and the show calls do nothing. Of these, only showIncentiveVideo still answers its caller, so a
 * pending incentive-video request is completed even without an implementation.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.data.UnityAgentAdsData;

import unity.agent.stubs.AdsProxyStubs;

/** The app's ads as Unity asks for them; the defaults have none. */
public interface AdsProxy {
    default void cacheAd(Activity activity, String placementId) {
        AdsProxyStubs.cacheAd(this, activity, placementId);
    }

    default void destroyAd(Activity activity, String placementId) {
        AdsProxyStubs.destroyAd(this, activity, placementId);
    }

    default boolean isAdReady(Activity activity) {
        return AdsProxyStubs.isAdReady(this, activity);
    }

    default boolean isAdLoaded(Activity activity) {
        return AdsProxyStubs.isAdLoaded(this, activity);
    }

    default boolean isAdShowing(Activity activity) {
        return AdsProxyStubs.isAdShowing(this, activity);
    }

    default float getVolume(Activity activity, boolean forAd) {
        return AdsProxyStubs.getVolume(this, activity, forAd);
    }

    default String getAdInfo(Activity activity, String key) {
        return AdsProxyStubs.getAdInfo(this, activity, key);
    }

    default void requestAd(Activity activity, String placementId, UnityAgentCallback callback) {
        AdsProxyStubs.requestAd(this, activity, placementId, callback);
    }

    default void closeAd(Activity activity, String placementId) {
        AdsProxyStubs.closeAd(this, activity, placementId);
    }

    default boolean hasBanner(Activity activity) {
        return false;
    }

    default void showBanner(Activity activity, @Nullable String s) {}

    default void hideBanner(Activity activity, @Nullable String s) {}

    /**
     * Returns 0 for both values of pixel.
     */
    default float getBannerHeight(Activity activity, boolean pixel) {
        return 0;
    }

    default boolean hasInterstitial(Activity activity) {
        return false;
    }

    default void showInterstitial(Activity activity, @Nullable String s) {}

    default boolean hasIncentiveVideo(Activity activity) {
        return false;
    }

    default void showIncentiveVideo(Activity activity, @Nullable String s, UnityAgentCallback<UnityAgentAdsData> callback) {
        // Calls back synchronously on the caller's thread, with code 1 and the placement string s
        // echoed as data.
        callback.call(new UnityAgentAdsData(1, s));
    }
}
