package tracker;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.imei.AdjustImei;
import com.adjust.sdk.oaid.AdjustOaid;

/** Adjust attribution and events; calls made before {@link #init} are dropped. */
public class AdjustTracker {
    private static volatile boolean initialized;

    public static void init(Context context, String appToken, boolean debug) {
        AdjustConfig config = new AdjustConfig(context, appToken,
                debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        if (debug) config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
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
        if (initialized) Adjust.onResume();
    }

    public static void onPause() {
        if (initialized) Adjust.onPause();
    }

    public static void trackEvent(String eventToken) {
        if (initialized) Adjust.trackEvent(new AdjustEvent(eventToken));
    }
}
