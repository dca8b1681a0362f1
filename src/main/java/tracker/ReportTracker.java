/*
 * Wraps the Yifan data agent: init sets its log switch and starts it, and only the success
 * callback, not init itself, sets the ready flag. Events, user properties and set-once properties
 * are forwarded only while ready() holds and are otherwise silently lost.
 */
package tracker;

import android.app.Application;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.Map;

import config.AppConfig;

/** Reports events and user properties to Yifan; calls made before its SDK is ready are dropped. */
public class ReportTracker {
    /**
     * Volatile so the write made in the init callback is seen by the threads that track events.
     */
    private static volatile boolean initialized;

    public static void init(Application application, boolean logOn) {
        YFDataAgent.setLogSwitch(logOn);
        YFDataAgent.init(application, new AcquInitCallBack() {
            @Override
            public void onInitSuccess() {
                initialized = true;
            }

            @Override
            public void onInitFailed(String message) {
                // A failed init leaves initialized false, so every call is dropped unless the
                // recorded policy acceptance makes ready() pass.
                IxtafenLog.logSdkError("一帆初始化失败:" + message);
            }
        });
    }

    /** Yifan runs once this tracker has started it, or once the user accepted the policy (SDK-X starts it then). */
    private static boolean ready() {
        return initialized || AppConfig.isPolicyAccepted();
    }

    public static void trackEvent(String event, Map<String, Object> params) {
        if (ready()) YFDataAgent.trackEvents(event, params);
    }

    public static void setUserProperties(Map<String, Object> properties) {
        if (ready()) YFDataAgent.trackUserSet(properties);
    }

    public static void setUserPropertiesOnce(Map<String, Object> properties) {
        if (ready()) YFDataAgent.trackUserSetOnce(properties);
    }
}
