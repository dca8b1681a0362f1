/*
 * Static facade that routes every ad operation to one pluggable AdAdapter and reports the results.
 * Show calls first ask the optional IAdController whether the scene may show an ad, then check
 * availability, and may send an "ad_call" event when nothing is loaded before delegating to the
 * adapter and logging the result. init must run once, after any setAdAdapter call, because it
 * initialises the current adapter and attaches the AdEventListener. That listener turns adapter
 * callbacks into analytics events, controller notifications and revenue-tracker calls. In debug
 * builds, AdStatusService reports adapter, controller and privacy state to the console.
 */
package com.ixtafen.lib.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tracker.AdjustTracker;
import adhelper.AmountTracker;
import app.banner.BannerHelper;
import adhelper.LtvTracker;
import adhelper.RevenueTracker;

import app.event.EventSdk;

import com.ixtafen.lib.ad.adapter.AdAdapter;
import com.ixtafen.lib.ad.adapter.DefaultAdAdapter;
import com.ixtafen.lib.ad.controller.IAdController;
import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.EventOLConfig;
import com.ixtafen.lib.ad.info.SceneInfo;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.event.info.AdEventInfo;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.message.MessageCenter;

import java.util.concurrent.atomic.AtomicBoolean;

import config.AppConfig;

import featureflags.FeatureFlags;

import util.KeyValueStore;

import analytics.EventKeys;
import analytics.EventParams;

import callback.AdEventCallback;
import callback.AdShowCallback;
import callback.AdSplashCallback;
import callback.AdVideoCallback;

public class IxtafenAd {
    /**
     * Active adapter that every facade method delegates to; DefaultAdAdapter until setAdAdapter
     * replaces it. AdStatusService treats that default as "no ad adapter".
     */
    public static AdAdapter<AdInfo> adAdapter = new DefaultAdAdapter();
    /**
     * Optional strategy gate. When null, every show call skips the policy check and goes straight
     * to the adapter.
     */
    @Nullable
    public static IAdController adController;
    /**
     * Per-event switches read through get(); each decides whether a load, error or ad_call event
     * is sent.
     */
    public static final EventOLConfig olConfig = new EventOLConfig();
    /**
     * Guards init so that only the first call does any work; getAndSet makes a second concurrent
     * call see true and return.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Wall-clock millis taken at init. It stays 0 until init runs and is the base for the
     * seconds-since-init amount in onAdLoadStart.
     */
    public static long initTime = 0;
    /**
     * One-shot flag set by skipInterstitialOnce and cleared by showInterstitial when it blocks a
     * call.
     */
    public static boolean skipInterstitial = false;

    /**
     * The sequence matters: AppConfig is initialised before the adapter so that later config reads
     * work, and the listener is added to whichever adapter is current at this moment.
     */
    public static void init(Application context) {
        // A second call returns here, so the adapter is never initialised twice and the listener
        // is never registered twice.
        if (initialized.getAndSet(true)) {
            return;
        }

        initTime = System.currentTimeMillis();
        AppConfig.init(context);

        IxtafenLog.logSdkInfo("【广告】初始化成功:" + adAdapter.getName());

        // Swapping the adapter with setAdAdapter after this point leaves the new adapter
        // uninitialised and without the AdEventListener, so no events are reported for it.
        adAdapter.init(context);
        adAdapter.addListener(new AdEventListener());

        // The status service is registered only in debug builds, so the console shows no ad entry
        // in release.
        if (AppConfig.isDebug()) {
            IxtafenConsole.registerService("ad", new AdStatusService());
        }

    }

    /**
     * Lets the adapter wrap or replace an activity's base context; the returned context is what
     * the caller should attach.
     */
    public static Context attachBaseContext(Context context, Activity activity) {
        return adAdapter.attachContext(context, activity);
    }

    /**
     * Replaces the adapter but carries over neither listeners nor init state; call it before init.
     */
    public static void setAdAdapter(@NonNull AdAdapter<AdInfo> adAdapter) {
        IxtafenAd.adAdapter = adAdapter;
    }

    /**
     * Listeners are held by the current adapter, so they are lost if the adapter is later
     * replaced.
     */
    public static void addAdListener(@NonNull AdEventCallback<AdInfo> listener) {
        adAdapter.addListener(listener);
    }

    public static void removeAdListener(@NonNull AdEventCallback<AdInfo> listener) {
        adAdapter.removeListener(listener);
    }

    public static void agreePrivacy(Application context) {
    }

    public static AdAdapter getAdAdapter() {
        return adAdapter;
    }

    public static void setAdController(@Nullable IAdController controller) {
        adController = controller;
    }

    public static IAdController getAdController() {
        return adController;
    }

    public static EventOLConfig getOlConfig() {
        return olConfig;
    }

    public static long getInitTime() {
        return initTime;
    }

    public static AtomicBoolean getInitialized() {
        return initialized;
    }

    /**
     * When the banner feature flag is on, BannerHelper's height wins and the adapter is not
     * consulted at all.
     */
    public static int getBannerHeight(Context context) {
        if (FeatureFlags.isBannerEnabled()) {
            return BannerHelper.getBannerHeight();
        }
        return adAdapter.getBannerHeight(context);
    }

    public static boolean hasAd(Context context, String type) {
        // Types without their own check (e.g. "native") count as available
        boolean result = true;
        // A switch on a String throws NullPointerException for a null type. Unlisted strings leave
        // result true and are still logged.
        switch (type) {
            case "interstitial": result = adAdapter.hasInterstitial(context); break;
            case "interstitial_video": result = adAdapter.hasInterstitialVideo(context); break;
            case "video": result = adAdapter.hasVideo(context); break;
            case "banner": result = adAdapter.hasBanner(context); break;
            case "splash": result = adAdapter.hasSplash(context); break;
        }
        IxtafenLog.logAdInfo("【has" + type + "】" + adAdapter.getName() + ":" + result);
        return result;
    }

    /**
     * Same as hasAd(context, "interstitial") but with its own log tag; hasBanner and hasVideo
     * below follow the same pattern.
     */
    public static boolean hasInterstitial(Context context) {
        boolean result = adAdapter.hasInterstitial(context);
        IxtafenLog.logAdInfo("【hasInterstitial】" + adAdapter.getName() + ":" + result);
        return result;
    }

    public static boolean hasBanner(Context context) {
        boolean result = adAdapter.hasBanner(context);
        IxtafenLog.logAdInfo("【hasBanner】" + adAdapter.getName() + ":" + result);
        return result;
    }

    public static boolean hasVideo(Context context) {
        boolean result = adAdapter.hasVideo(context);
        IxtafenLog.logAdInfo("【hasVideo】" + adAdapter.getName() + ":" + result);
        return result;
    }

    /**
     * Lifecycle callbacks are forwarded unchanged; the adapter decides what to do with each
     * activity event.
     */
    public static void onCreate(Activity activity) {
        adAdapter.onCreate(activity);
    }

    public static void onResume(Activity activity) {
        adAdapter.onResume(activity);
    }

    public static void onPause(Activity activity) {
        adAdapter.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        adAdapter.onDestroy(activity);
    }

    /**
     * A default SceneInfo is used; its isMustBe value decides whether the controller is asked at
     * all.
     */
    public static boolean canShowAd(Context context, String type) {
        return canShowAd(context, type, new SceneInfo());
    }

    public static boolean canShowAd(Context context, String type, @NonNull SceneInfo sceneInfo) {
        IAdController adController = IxtafenAd.adController;
        // A must-be scene or a missing controller skips the policy step. For example, a "native"
        // type with a controller asks canShowNative, and if that passes, hasAd returns true
        // because native has no availability check.
        if (!sceneInfo.isMustBe() && adController != null) {
            boolean canShow = true;
            switch (type) {
                case "interstitial": canShow = adController.canShowInterstitial(sceneInfo); break;
                case "interstitial_video": canShow = adController.canShowInterstitialVideo(sceneInfo); break;
                case "video": canShow = adController.canShowVideo(sceneInfo); break;
                case "banner": canShow = adController.canShowBanner(sceneInfo); break;
                case "native": canShow = adController.canShowNative(sceneInfo); break;
                case "splash": canShow = adController.canShowSplash(sceneInfo); break;
            }
            if (!canShow) {
                return false;
            }
        }
        return hasAd(context, type);
    }

    /**
     * 显示插屏广告
     * @return 如果没有广告返回false
     */
    public static boolean showInterstitial(Context context) {
        // Uses onInterstitialFailed as the completion handler, whereas the SceneInfo overload
        // below uses onInterstitialFinished. Both are empty, so the result is reported only
        // through the return value.
        return showInterstitial(context, new SceneInfo(), info -> onInterstitialFailed(info));
    }

    public static boolean showInterstitial(Context context, AdShowCallback<AdInfo> callback) {
        return showInterstitial(context, new SceneInfo(), callback);
    }

    /**
     * 显示插屏广告
     * @return 如果没有广告返回false
     */
    public static boolean showInterstitial(Context context, @NonNull SceneInfo sceneInfo) {
        // Completion goes to onInterstitialFinished whether the ad closed or failed to show.
        return showInterstitial(context, sceneInfo, info -> onInterstitialFinished(info));
    }

    /**
     * Returns false without touching the adapter when the policy blocks the call; otherwise it
     * returns whatever adapter.showInterstitial reports. The callback fires once the ad closes or
     * fails to show.
     */
    public static boolean showInterstitial(Context context, @NonNull SceneInfo sceneInfo, AdShowCallback<AdInfo> callback) {
        IAdController adController = IxtafenAd.adController;
        // The call proceeds if the scene is must-be, or there is no controller, or the controller
        // allows it and no skip is pending. Trace: after skipInterstitialOnce(), a controller that
        // allows the scene still lands here, logs the skip message, clears the flag and returns
        // false, so the next call proceeds.
        if (!(sceneInfo.isMustBe() || adController == null || (adController.canShowInterstitial(sceneInfo) && !skipInterstitial))) {
            if (skipInterstitial) {
                IxtafenLog.logAdInfo("【showInterstitial】" + adAdapter.getName() + ":false:跳过一次插屏");
            } else {
                IxtafenLog.logAdInfo("【showInterstitial】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            }
            // The flag is cleared only on this blocked path; a must-be scene or a null controller
            // passes above without consuming a pending skip.
            skipInterstitial = false;
            return false;
        }
        // Availability is checked only to decide whether to report ad_call. The adapter's show is
        // attempted even when hasAd is false.
        boolean hasAd = adAdapter.hasInterstitial(context);
        // ad_call is sent only for misses, and only when events are enabled and the interstitial
        // switch in olConfig is on.
        if (!hasAd && FeatureFlags.isEventEnabled() && olConfig.get().onAdCallInterstitial) {
            MessageCenter.send("ad_call", new EventParams.Builder()
                    .put(EventKeys.SCENE_ID, sceneInfo.getSceneId())
                    .put(EventKeys.AD_ID, sceneInfo.getAdId())
                    .put(EventKeys.AD_TYPE, "interstitial")
                    .put(EventKeys.HAS_AD, hasAd)
                    .build());
        }
        // Adapts the single-method AdShowCallback to the adapter's event interface. Close and
        // show-fail both call onResult with the AdInfo, so the caller cannot tell them apart.
        boolean result = adAdapter.showInterstitial(context, sceneInfo, new AdEventCallback<AdInfo>() {
            @Override
            public void onAdClose(@NonNull AdInfo info, boolean isSuccess) {
                callback.onResult(info);
            }

            @Override
            public void onAdShowFail(@NonNull AdInfo info, @Nullable String message) {
                callback.onResult(info);
            }
        });
        IxtafenLog.logAdInfo("【showInterstitial】" + adAdapter.getName() + ":" + result);
        return result;
    }

    /**
     * 插屏广告显示完成
     */
    public static void onInterstitialFinished(AdInfo info) {}

    public static void onInterstitialFailed(AdInfo info) {}

    /**
     * The placement id becomes the SceneInfo ad id. isSuccess from close is passed through, and a
     * show failure is reported as false.
     */
    public static boolean showVideo(Context context, @Nullable String placementId, AdVideoCallback<AdInfo> callback) {
        return showVideo(context, new SceneInfo.Builder().setAdId(placementId).build(), new AdEventCallback<AdInfo>() {
            @Override
            public void onAdClose(@NonNull AdInfo info, boolean isSuccess) {
                callback.onResult(info, isSuccess);
            }

            @Override
            public void onAdShowFail(@NonNull AdInfo info, @Nullable String message) {
                callback.onResult(info, false);
            }
        });
    }

    /**
     * Same wrapping as above for callers that already hold a SceneInfo.
     */
    public static boolean showVideo(Context context, @NonNull SceneInfo sceneInfo, AdVideoCallback<AdInfo> callback) {
        return showVideo(context, sceneInfo, new AdEventCallback<AdInfo>() {
            @Override
            public void onAdClose(@NonNull AdInfo info, boolean isSuccess) {
                callback.onResult(info, isSuccess);
            }

            @Override
            public void onAdShowFail(@NonNull AdInfo info, @Nullable String message) {
                callback.onResult(info, false);
            }
        });
    }

    /**
     * Unlike interstitials, must-be scenes get no bypass here; a non-null controller that refuses
     * the scene always blocks the video.
     */
    public static boolean showVideo(Context context, @NonNull SceneInfo sceneInfo, AdEventCallback<AdInfo> callback) {
        IAdController adController = IxtafenAd.adController;
        // Returns false before any availability check, so no ad_call event is sent for a policy
        // refusal.
        if (adController != null && !adController.canShowVideo(sceneInfo)) {
            IxtafenLog.logAdInfo("【showVideo】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean hasAd = adAdapter.hasVideo(context);
        if (!hasAd && FeatureFlags.isEventEnabled() && olConfig.get().onAdCallVideo) {
            MessageCenter.send("ad_call", new EventParams.Builder()
                    .put(EventKeys.SCENE_ID, sceneInfo.getSceneId())
                    .put(EventKeys.AD_ID, sceneInfo.getAdId())
                    .put(EventKeys.AD_TYPE, "video")
                    .put(EventKeys.HAS_AD, hasAd)
                    .build());
        }
        boolean result = adAdapter.showVideo(context, sceneInfo, callback);
        IxtafenLog.logAdInfo("【showVideo】" + adAdapter.getName() + ":" + result);
        // A failed show triggers BannerHelper.reload only when the local config enables auto
        // network checking and the network-check feature flag is on.
        if (!result && AppConfig.getLocalConfig().isAutoCheckNetwork() && FeatureFlags.isNetworkCheckEnabled()) {
            BannerHelper.reload(context);
        }
        return result;
    }

    /**
     * 跳过一次插屏广告
     */
    public static void skipInterstitialOnce() {
        // Consumed by the next showInterstitial call that the controller would otherwise allow.
        skipInterstitial = true;
    }

    /**
     * 显示Banner
     */
    public static boolean showBanner(Context context, ViewGroup bannerContainer) {
        return showBanner(context, new SceneInfo(), bannerContainer);
    }

    /**
     * The controller check has no must-be bypass. The miss event goes through EventSdk with only
     * type and hasAd, not through MessageCenter with scene ids as it does for interstitial and
     * video.
     */
    public static boolean showBanner(Context context, @NonNull SceneInfo sceneInfo, ViewGroup bannerContainer) {
        IAdController adController = IxtafenAd.adController;
        if (adController != null && !adController.canShowBanner(sceneInfo)) {
            IxtafenLog.logAdInfo("【showBanner】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean hasAd = adAdapter.hasBanner(context);
        if (!hasAd && FeatureFlags.isEventEnabled() && olConfig.get().onAdCallBanner) {
            EventSdk.logAdEvent(new AdEventInfo.Builder("ad_call").setAdType("banner").setHasAd(hasAd).build());
        }
        // Note the adapter's argument order: container comes before sceneInfo, the reverse of this
        // method's parameters.
        boolean result = adAdapter.showBanner(context, bannerContainer, sceneInfo);
        IxtafenLog.logAdInfo("【showBanner】" + adAdapter.getName() + ":" + result);
        return result;
    }

    /**
     * 隐藏Banner
     */
    public static void hideBanner(Context context) {
        hideBanner(context, new SceneInfo());
    }

    /**
     * 隐藏Banner
     */
    public static void hideBanner(Context context, @NonNull SceneInfo sceneInfo) {
        // Forwarded unconditionally with no controller check; the log line records only that a
        // hide was requested.
        adAdapter.hideBanner(context, sceneInfo);
        IxtafenLog.logAdInfo("【hideBanner】" + adAdapter.getName());
    }

    public static boolean showNative(Context context, ViewGroup container, String placementId) {
        return showNative(context, new SceneInfo.Builder().setAdId(placementId).build(), container);
    }

    /**
     * Native ads get no availability check and no ad_call event; only the controller may refuse.
     */
    public static boolean showNative(Context context, @NonNull SceneInfo sceneInfo, ViewGroup container) {
        IAdController adController = IxtafenAd.adController;
        if (adController != null && !adController.canShowNative(sceneInfo)) {
            IxtafenLog.logAdInfo("【showNative】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean result = adAdapter.showNative(context, container, sceneInfo);
        IxtafenLog.logAdInfo("【showNative】" + adAdapter.getName() + ":" + result);
        return result;
    }

    public static void hideNative(Context context, @NonNull SceneInfo sceneInfo) {
        adAdapter.hideNative(context, sceneInfo);
    }

    public static boolean showSplash(Context context, ViewGroup container, AdSplashCallback<AdInfo> callback) {
        return showSplash(context, new SceneInfo(), container, callback);
    }

    /**
     * Same shape as showBanner: controller gate, optional ad_call via EventSdk on a miss, then the
     * adapter call with container before sceneInfo.
     */
    public static boolean showSplash(Context context, @NonNull SceneInfo sceneInfo, ViewGroup container, AdSplashCallback<AdInfo> callback) {
        IAdController adController = IxtafenAd.adController;
        if (adController != null && !adController.canShowSplash(sceneInfo)) {
            IxtafenLog.logAdInfo("【showSplash】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean hasAd = adAdapter.hasSplash(context);
        if (!hasAd && FeatureFlags.isEventEnabled() && olConfig.get().onAdCallSplash) {
            EventSdk.logAdEvent(new AdEventInfo.Builder("ad_call").setAdType("splash").setHasAd(hasAd).build());
        }
        // A close passes isSuccess through to the splash callback, and a show failure maps to
        // false, so callers get exactly one boolean per outcome.
        boolean result = adAdapter.showSplash(context, container, sceneInfo, new AdEventCallback<AdInfo>() {
            @Override
            public void onAdClose(@NonNull AdInfo info, boolean isSuccess) {
                callback.onResult(info, isSuccess);
            }

            @Override
            public void onAdShowFail(@NonNull AdInfo info, @Nullable String message) {
                callback.onResult(info, false);
            }
        });
        IxtafenLog.logAdInfo("【showSplash】" + adAdapter.getName() + ":" + result);
        return result;
    }

    /**
     * Single listener attached by init. Each callback logs in debug builds, then sends a
     * MessageCenter event when the event feature is on; show and close also notify the controller.
     */
    public static class AdEventListener implements AdEventCallback<AdInfo> {

        /**
         * Private constructor, so the only instance is the one init creates.
         */
        private AdEventListener() {}

        /**
         * Builds one event payload from the AdInfo. Scene and ad ids are added only when the info
         * carries a SceneInfo; type, platform, code, app version and revenue are always added.
         */
        public final void sendAdEvent(String key, AdInfo info) {
            EventParams.Builder builder = new EventParams.Builder();
            // AdInfo may arrive without a scene, for example when the adapter loads on its own, so
            // the null check keeps the payload valid.
            SceneInfo sceneInfo = info.getSceneInfo();
            if (sceneInfo != null) {
                builder.put(EventKeys.SCENE_ID, sceneInfo.getSceneId());
                builder.put(EventKeys.AD_ID, sceneInfo.getAdId());
            }
            builder.put(EventKeys.AD_TYPE, info.getType());
            builder.put(EventKeys.PLATFORM, info.getPlatform());
            builder.put(EventKeys.CODE, info.getCode());
            builder.put(EventKeys.VERSION, AppConfig.getVersion());
            builder.put(EventKeys.REVENUE, info.getRevenuePrice());
            MessageCenter.send(key, builder.build());
        }

        @Override
        public void onAdLoadStart(@NonNull AdInfo info) {
            if (AppConfig.isDebug()) {
                IxtafenLog.logAdInfo("【onAdLoadStart】" + IxtafenAd.getAdAdapter().getName()  + ":type=" + info.getType() + ",platform=" + info.getPlatform());
            }
            if (FeatureFlags.isEventEnabled()) {
                // olConfig gates only the generic load-start event. The first-request counter
                // below runs whenever events are enabled.
                if (olConfig.get().onAdLoadStart) {
                    sendAdEvent("ad_load_start", info);
                }
                // Report the first load request of each ad type only once
                if (KeyValueStore.getBoolean("ixtafen_sdk_event_onAdStartLoad_" + info.getType(), true)) {
                    KeyValueStore.putBoolean("ixtafen_sdk_event_onAdStartLoad_" + info.getType(), false);
                    Bundle bundle = new Bundle();
                    bundle.putString("target_key", "ad_request");
                    bundle.putString("ad_type", info.getType());
                    // Whole seconds since init, truncated by integer division: init at 1,000,000
                    // ms and a first load at 1,004,750 ms give 4.
                    bundle.putLong("amount", (System.currentTimeMillis() - getInitTime()) / 1000);
                    EventSdk.logBundleEvent("ad_counting", bundle);
                }
            }
        }

        @Override
        public void onAdLoadFail(@NonNull AdInfo info, @Nullable String message) {
            if (AppConfig.isDebug()) {
                IxtafenLog.logAdError("【onAdLoadFail】" + IxtafenAd.getAdAdapter().getName() + ":type=" + info.getType() + ",platform=" + info.getPlatform() + "\n" + message);
            }
            if (FeatureFlags.isEventEnabled() && olConfig.get().onAdLoadFail) {
                sendAdEvent("ad_load_fail", info);
            }
        }

        @Override
        public void onAdLoad(@NonNull AdInfo info) {
            if (AppConfig.isDebug()) {
                IxtafenLog.logAdInfo("【onAdLoad】" + IxtafenAd.getAdAdapter().getName()  + ":type=" + info.getType() + ",platform=" + info.getPlatform());
            }
            if (FeatureFlags.isEventEnabled()) {
                if (olConfig.get().onAdLoad) {
                    sendAdEvent("ad_load", info);
                }
                // Report the first fill of each ad type only once
                if (KeyValueStore.getBoolean("ixtafen_sdk_event_onAdLoad_" + info.getType(), true)) {
                    KeyValueStore.putBoolean("ixtafen_sdk_event_onAdLoad_" + info.getType(), false);
                    Bundle bundle = new Bundle();
                    bundle.putString("target_key", "ad_fill");
                    bundle.putString("ad_type", info.getType());
                    // Without the amount feature, the first-fill bundle is still logged but
                    // carries no amount key.
                    if (FeatureFlags.isAmountEnabled()) {
                        bundle.putLong("amount", AmountTracker.getAmount(info));
                    }
                    EventSdk.logBundleEvent("ad_counting", bundle);
                }
            }
        }

        @Override
        public void onAdClick(@NonNull AdInfo info) {
            if (AppConfig.isDebug()) {
                IxtafenLog.logAdInfo("【onAdClick】" + IxtafenAd.getAdAdapter().getName()  + ":type=" + info.getType() + ",platform=" + info.getPlatform());
            }
            if (FeatureFlags.isEventEnabled()) {
                sendAdEvent("ad_click", info);
            }
        }

        /**
         * Every show reaches the controller, which can update its counters before the next canShow
         * check.
         */
        @Override
        public void onAdShow(@NonNull AdInfo info) {
            if (AppConfig.isDebug()) {
                IxtafenLog.logAdInfo("【onAdShow】" + IxtafenAd.getAdAdapter().getName()  + ":type=" + info.getType() + ",platform=" + info.getPlatform() + ",code=" + info.getCode());
            }
            if (FeatureFlags.isEventEnabled()) {
                sendAdEvent("ad_show", info);
            }
            IAdController adController = IxtafenAd.getAdController();
            if (adController != null) {
                adController.onAdShow(info);
            }
            // The trackers are mutually exclusive and take precedence in this order: LTV, then
            // amount, then Adjust. With LTV on, neither AmountTracker.recordShow nor AdjustTracker
            // runs for a show.
            if (FeatureFlags.isLtvEnabled()) {
                LtvTracker.trackShow(AppConfig.getContext(), info);
                String ltvToken = AppConfig.getLocalConfig().getLtvAdjustToken();
                // The LTV token is optional; without it only the show is tracked.
                if (ltvToken != null) {
                    LtvTracker.trackLtv(ltvToken, info);
                }
            } else if (FeatureFlags.isAmountEnabled()) {
                AmountTracker.recordShow(AppConfig.getContext(), info);
            } else if (FeatureFlags.isAdjustEnabled()) {
                String ltvToken = AppConfig.getLocalConfig().getLtvAdjustToken();
                if (ltvToken != null) {
                    AdjustTracker.trackLtv(ltvToken, info);
                }
                AdjustTracker.trackShow(info);
            }
        }

        /**
         * isSuccess picks ad_ok or ad_cancel, so each close produces exactly one of the two
         * events.
         */
        @Override
        public void onAdClose(@NonNull AdInfo info, boolean isSuccess) {
            if (AppConfig.isDebug()) {
                IxtafenLog.logAdInfo("【onAdClose】" + IxtafenAd.getAdAdapter().getName()  + ":" + isSuccess + ",type=" + info.getType() + ",platform=" + info.getPlatform());
            }
            if (FeatureFlags.isEventEnabled()) {
                if (isSuccess) {
                    sendAdEvent("ad_ok", info);
                } else {
                    sendAdEvent("ad_cancel", info);
                }
            }
            IAdController adController = IxtafenAd.getAdController();
            if (adController != null) {
                adController.onAdClose(info);
                // When the controller allows it, a closed banner hides the banner through the
                // facade, using the application context and a default SceneInfo.
                if ("banner".equals(info.getType()) && adController.canCloseBanner()) {
                    hideBanner(AppConfig.getContext());
                }
            }
        }

        @Override
        public void onAdError(@NonNull AdInfo info, @Nullable String errMsg) {
            if (AppConfig.isDebug()) {
                IxtafenLog.logAdError("【onAdError】" + IxtafenAd.getAdAdapter().getName()  + ":type=" + info.getType() + ",platform=" + info.getPlatform() + "\n" + errMsg);
            }
            if (FeatureFlags.isEventEnabled() && olConfig.get().onAdError) {
                sendAdEvent("ad_error", info);
            }
        }

        /**
         * Revenue fans out independently: the event, RevenueTracker and AmountTracker each run
         * under their own flag, unlike the exclusive chain in onAdShow.
         */
        @Override
        public void onAdRevenue(@NonNull AdInfo info) {
            if (FeatureFlags.isEventEnabled()) {
                sendAdEvent("ad_revenue", info);
            }
            if (FeatureFlags.isRevenueEnabled()) {
                RevenueTracker.track(AppConfig.getContext(), info);
            }
            if (FeatureFlags.isAmountEnabled()) {
                AmountTracker.recordRevenue(AppConfig.getContext(), info);
            }
        }

    }

    /**
     * Debug-console status source registered by init. It checks conditions in a fixed order and
     * the first match decides the content, tip and state.
     */
    public static class AdStatusService implements ServiceImp {

        /**
         * Private constructor; init creates the only instance.
         */
        private AdStatusService() {}

        @NonNull
        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus serviceStatus = new ServiceStatus();
            serviceStatus.setName("广告服务");

            // A missing adapter and the default adapter both report "no ads" with state 2, before
            // initialisation is considered.
            if (IxtafenAd.getAdAdapter() == null || IxtafenAd.getAdAdapter() instanceof DefaultAdAdapter) {
                serviceStatus.setContent("无广告");
                serviceStatus.setTip("没有设置广告适配器，请检查");
                serviceStatus.setState(2);
            } else if (IxtafenAd.getInitialized().get()) {
                if (IxtafenAd.getAdController() != null) {
                    if (IxtafenAd.getAdController().onCheck()) {
                        String s = IxtafenAd.getAdController().onGetExplain();
                        if (s != null) {
                            serviceStatus.setContent(s);
                            serviceStatus.setState(1);
                        } else {
                            serviceStatus.setTip("广告策略为空");
                            serviceStatus.setState(4);
                        }
                    } else {
                        String s = IxtafenAd.getAdController().onGetExplain();
                        if (s != null) {
                            serviceStatus.setContent(s);
                        }
                        serviceStatus.setTip("有的广告被关闭了，请检查");
                        serviceStatus.setState(2);
                    }
                } else {
                    serviceStatus.setTip("没有设置广告策略");
                    serviceStatus.setState(4);
                }
            } else if (AppConfig.isAdInitialized()) {
                serviceStatus.setTip("没有初始化广告");
                serviceStatus.setState(2);
            } else if (!AppConfig.isPrivacyAgreed()) {
                serviceStatus.setTip("没有同意隐私协议");
                serviceStatus.setState(4);
            } else {
                serviceStatus.setTip("没有初始化广告");
                serviceStatus.setState(4);
            }
            return serviceStatus;
        }
    }

}
