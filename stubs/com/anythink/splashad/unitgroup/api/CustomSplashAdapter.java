// Stand-in for TopOn (AnyThink)'s custom splash adapter base: TopOn creates the adapter, loads it
// with its server extras and shows it, listening through mLoadListener and mImpressionListener.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

public abstract class CustomSplashAdapter {
    public interface CustomLoadListener {
        void onAdCacheLoaded(Object... ads);

        void onAdLoadError(String code, String message);
    }

    public interface CustomSplashEventListener {
        void onSplashAdShow();

        void onSplashAdClicked();

        void onSplashAdDismiss();
    }

    protected CustomLoadListener mLoadListener;
    protected CustomSplashEventListener mImpressionListener;

    /** How TopOn loads a custom network's splash. */
    public final void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                   CustomLoadListener listener) {
        mLoadListener = listener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    /** How TopOn shows a loaded splash. */
    public final void internalShow(Activity activity, ViewGroup container, CustomSplashEventListener listener) {
        mImpressionListener = listener;
        show(activity, container);
    }

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract boolean isAdReady();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void show(Activity activity, ViewGroup container);

    public abstract String getNetworkName();
}
