/*
 * Wraps the Adjust SDK: init starts it in the sandbox or production environment chosen by the
 * debug flag, and every other call first checks ready(), which passes once this class started
 * Adjust or once the user's policy acceptance is recorded. Lifecycle calls forward resume and
 * pause, and an ad show becomes either an event carrying ad type and revenue parameters or an
 * ad-revenue record.
 */
package tracker;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.imei.AdjustImei;
import com.adjust.sdk.oaid.AdjustOaid;
import com.ixtafen.lib.ad.info.AdInfo;

import config.AppConfig;

/** Adjust attribution and events; calls made before Adjust is started are dropped. */
public class AdjustTracker {
    /**
     * Written once Adjust has been created; volatile so threads that track events see the write.
     */
    private static volatile boolean initialized;

    public static void init(Context context, String appToken, boolean debug) {
        AdjustConfig config = new AdjustConfig(context, appToken,
                debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        if (debug) config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        // Set only after onCreate returns, so ready() never passes through this flag for an Adjust
        // that was not created here.
        initialized = true;
    }

    /** The OAID plug-in. */
    public static void enablePrimaryExtension() {
        AdjustOaid.readOaid();
    }

    /** The IMEI plug-in. */
    public static void enableSecondaryExtension() {
        AdjustImei.readImei();
    }

    public static void onResume() {
        if (ready()) Adjust.onResume();
    }

    public static void onPause() {
        if (ready()) Adjust.onPause();
    }

    public static void trackEvent(String eventToken) {
        if (ready()) Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /** An ad show under the LTV event token, with the show's revenue. */
    public static void trackLtv(String eventToken, AdInfo info) {
        if (!ready()) return;
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("ad_type", info.getType());
        // Revenue travels as text, so a price of 0.0025 becomes the parameter "0.0025".
        event.addCallbackParameter("revenue", String.valueOf(info.getRevenuePrice()));
        Adjust.trackEvent(event);
    }

    /** The revenue of an ad show, when the network reported one. */
    public static void trackShow(AdInfo info) {
        // Zero or negative revenue is skipped, so shows without reported revenue never reach
        // Adjust; a missing platform becomes "unknown" and a missing currency USD.
        if (!ready() || info.getRevenuePrice() <= 0) return;
        AdjustAdRevenue revenue = new AdjustAdRevenue(info.getPlatform() == null ? "unknown" : info.getPlatform());
        revenue.setRevenue(info.getRevenuePrice(), info.getRevenueCurrencyCode() == null ? "USD" : info.getRevenueCurrencyCode());
        Adjust.trackAdRevenue(revenue);
    }

    /** Adjust runs once this tracker has started it, or once the user accepted the policy (SDK-X starts it then). */
    private static boolean ready() {
        return initialized || AppConfig.isPolicyAccepted();
    }
}
