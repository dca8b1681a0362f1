/*
 * Answers capability checks for the SDK. The has* methods probe the class path by name without
 * initialising the class, and two of them also need a plugin switch. Most is* methods read the
 * plugin config, but some are class probes or fixed values. Nothing is cached, so each call probes
 * or reads again and config changes show on the next call.
 */
package featureflags;

import com.ixtafen.lib.core.config.SdkLocalConfig;

import config.AppConfig;

/**
 * Which SDK libraries the app carries ({@code has*}: the library's entry class is on the class
 * path) and which features are switched on ({@code is*}: from the local config).
 */
public class FeatureFlags {

    private static boolean present(String className) {
        try {
            // Passing initialize as false loads the class without running its static initialisers,
            // so a probe has no side effect beyond loading the class.
            Class.forName(className, false, FeatureFlags.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static SdkLocalConfig.PluginConfig plugins() {
        // Read through AppConfig on every call, so switches changed while the app runs are seen.
        return AppConfig.getLocalConfig().getPluginConfig();
    }

    public static boolean hasUmeng() { return present("com.umeng.analytics.MobclickAgent"); }
    public static boolean hasUmengConfig() { return present("com.umeng.cconfig.UMRemoteConfig"); }
    public static boolean hasUmengApm() { return present("com.umeng.umcrash.UMCrash"); }
    public static boolean hasFirebase() { return hasFirebaseAnalytics(); }
    public static boolean hasFirebaseAnalytics() { return present("com.google.firebase.analytics.FirebaseAnalytics"); }
    public static boolean hasFirebaseConfig() { return present("com.google.firebase.remoteconfig.FirebaseRemoteConfig"); }
    public static boolean hasFirebaseCrashlytics() { return present("com.google.firebase.crashlytics.FirebaseCrashlytics"); }
    public static boolean hasAdjust() { return present("com.adjust.sdk.Adjust"); }
    /**
     * True when either extension is both switched on and linked.
     */
    public static boolean hasAdjustChina() { return hasAdjustPrimaryExtension() || hasAdjustSecondaryExtension(); }
    /**
     * Needs both the config switch and the class, so a linked library with its switch off reports
     * false.
     */
    public static boolean hasAdjustPrimaryExtension() { return plugins().isPrimaryPluginEnabled() && present("com.adjust.sdk.oaid.AdjustOaid"); }
    public static boolean hasAdjustSecondaryExtension() { return plugins().isSecondaryPluginEnabled() && present("com.adjust.sdk.imei.AdjustImei"); }
    public static boolean hasMsa() { return present("com.bun.miitmdid.core.MdidSdkHelper"); }
    public static boolean hasYifan() { return hasYFanEvent(); }
    public static boolean hasYFanEvent() { return present("com.fineboost.sdk.dataacqu.YFDataAgent"); }
    public static boolean hasYFanVerify() { return present("com.yifants.sdk.SDKAgent"); }
    public static boolean hasBilling() { return present("com.android.billingclient.api.BillingClient"); }
    public static boolean hasMoreMenuDependency() { return present("com.google.android.ads.mediationtestsuite.MediationTestSuite"); }
    /**
     * Probes by name for the console's MoreToolsDialog, so it reports whether that dialog is in
     * the build.
     */
    public static boolean hasMoreMenuExtension() { return present("consoledialog.MoreToolsDialog"); }
    /**
     * Follows isMaxDebugEnabled, not hasMoreMenuDependency or hasMoreMenuExtension.
     */
    public static boolean isMoreMenuAvailable() { return isMaxDebugEnabled(); }

    public static boolean isUmengEnabled() { return plugins().isUmengEnabled(); }
    public static boolean isAdjustEnabled() { return plugins().isAdjustEnabled(); }
    public static boolean isYifanEnabled() { return plugins().isYFanEventEnabled(); }
    /**
     * A class-path probe, not a config read: a linked library counts as enabled.
     */
    public static boolean isMaxEnabled() { return present("com.applovin.sdk.AppLovinSdk"); }
    /**
     * With MAX linked but debug off, this returns false.
     */
    public static boolean isMaxDebugEnabled() { return isMaxEnabled() && AppConfig.isDebug(); }
    public static boolean isEventEnabled() { return true; }
    /**
     * The banner check and the network check both depend on the same class probe.
     */
    public static boolean isBannerEnabled() { return present("com.ixtafen.ads.SdkX"); }
    public static boolean isNetworkCheckEnabled() { return present("com.ixtafen.ads.SdkX"); }
    public static boolean isAmountEnabled() { return plugins().isAmountEnabled(); }
    /**
     * Any non-null token turns LTV on.
     */
    public static boolean isLtvEnabled() { return AppConfig.getLocalConfig().getLtvAdjustToken() != null; }
    public static boolean isRevenueEnabled() { return plugins().isRevenueEnabled(); }
    public static boolean isEcpmRevenue() { return plugins().isEcpmRevenue(); }
}
