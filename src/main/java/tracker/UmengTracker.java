/*
 * Wraps Umeng in two steps: preInit can run before consent, while init reports the policy as
 * granted, starts the SDK for a phone device and sets the ready flag. Page and event calls check
 * ready() first, which also passes once the policy is recorded as accepted.
 */
package tracker;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import config.AppConfig;

/** Umeng analytics; events and page calls made before Umeng is started (after consent) are dropped. */
public class UmengTracker {
    private static volatile boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.preInit(context, appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, @Nullable String pushSecret) {
        // The policy is reported as granted without any check, so callers call init only after the
        // user consented.
        UMConfigure.submitPolicyGrantResult(context, true);
        // pushSecret may be null when push is not used.
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        initialized = true;
    }

    public static void onResume(Activity activity) {
        if (ready()) MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        if (ready()) MobclickAgent.onPause(activity);
    }

    /** Umeng runs once this tracker has started it, or once the user accepted the policy (SDK-X starts it then). */
    private static boolean ready() {
        return initialized || AppConfig.isPolicyAccepted();
    }

    @SuppressWarnings("unchecked")
    public static void trackEvent(Context context, String event, @Nullable Map params) {
        if (!ready()) return;
        // A null or empty map goes through the plain onEvent; otherwise onEventObject sends the
        // raw map, which is why the unchecked warning is suppressed.
        if (params == null || params.isEmpty()) MobclickAgent.onEvent(context, event);
        else MobclickAgent.onEventObject(context, event, params);
    }
}
