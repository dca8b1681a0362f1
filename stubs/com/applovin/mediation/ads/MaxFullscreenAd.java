// Shared part of the MAX full-screen ad stand-ins: a load with a unit id succeeds later on the
// main looper, one without fails; a show reports displayed, revenue, the reward (rewarded ads
// only) and hidden.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import stubs.StubRecorder;

abstract class MaxFullscreenAd {
    final String adUnitId;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    static MaxAd ad(String adUnitId) {
        return new MaxAd() {
            public String getPlacement() { return adUnitId; }
            // Every ad reports the same fixed revenue, whereas the real SDK reports each
            // impression's estimated revenue.
            public double getRevenue() { return 0.002; }
        };
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        StubRecorder.record("AppLovin", "loadAd", adUnitId);
        StubRecorder.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError() {});
            } else {
                ready = true;
                listener.onAdLoaded(ad(adUnitId));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        StubRecorder.record("AppLovin", "showAd", adUnitId);
        ready = false;
        MaxAd ad = ad(adUnitId);
        StubRecorder.post(() -> {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }

    void onShown(MaxAd ad) {}

    public void destroy() {}
}
