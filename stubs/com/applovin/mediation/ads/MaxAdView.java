// Stand-in for a MAX banner view (com.applovin:applovin-sdk): one solid block once loaded.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import stubs.StubRecorder;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    /**
     * The listener is dropped, so no banner revenue is ever reported, unlike the real MaxAdView,
     * which passes paid revenue to it.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {}

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {}

    public void loadAd() {
        StubRecorder.record("AppLovin", "loadAd", adUnitId);
        StubRecorder.post(() -> {
            setBackgroundColor(Color.rgb(3, 169, 244));
            listener.onAdLoaded(MaxFullscreenAd.ad(adUnitId));
        });
    }

    public void startAutoRefresh() {
        StubRecorder.record("AppLovin", "startAutoRefresh", adUnitId);
    }

    public void stopAutoRefresh() {
        StubRecorder.record("AppLovin", "stopAutoRefresh", adUnitId);
    }

    public void destroy() {}
}
