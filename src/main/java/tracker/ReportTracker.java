package tracker;

import android.app.Application;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.Map;

/** Reports events and user properties to Yifan; calls made before its SDK is ready are dropped. */
public class ReportTracker {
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
                IxtafenLog.logSdkError("一帆初始化失败:" + message);
            }
        });
    }

    public static void trackEvent(String event, Map<String, Object> params) {
        if (initialized) YFDataAgent.trackEvents(event, params);
    }

    public static void setUserProperties(Map<String, Object> properties) {
        if (initialized) YFDataAgent.trackUserSet(properties);
    }

    public static void setUserPropertiesOnce(Map<String, Object> properties) {
        if (initialized) YFDataAgent.trackUserSetOnce(properties);
    }
}
