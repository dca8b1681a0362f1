package tracker;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/** Umeng analytics; events and page calls made before the full init (after consent) are dropped. */
public class UmengTracker {
    private static volatile boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.preInit(context, appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, @Nullable String pushSecret) {
        UMConfigure.submitPolicyGrantResult(context, true);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        initialized = true;
    }

    public static void onResume(Activity activity) {
        if (initialized) MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        if (initialized) MobclickAgent.onPause(activity);
    }

    @SuppressWarnings("unchecked")
    public static void trackEvent(Context context, String event, @Nullable Map params) {
        if (!initialized) return;
        if (params == null || params.isEmpty()) MobclickAgent.onEvent(context, event);
        else MobclickAgent.onEventObject(context, event, params);
    }
}
