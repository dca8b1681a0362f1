// Stand-in for the Xiaomi game-center SDK internals (OneTrack analytics), so that the SDK's own *_2 classes
// in src/main compile; it keeps and logs each call it gets.
package com.xiaomi.onetrack;

import android.content.Context;

import java.util.Map;

import stubs.StubRecorder;

public class OneTrack {
    public enum Mode { SDK }

    public final Configuration configuration;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        StubRecorder.record("OneTrack", "setAccessNetworkEnable", enable);
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        StubRecorder.record("OneTrack", "createInstance", configuration.appId);
        return new OneTrack(configuration);
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        StubRecorder.record("OneTrack", "setCustomPrivacyPolicyAccepted", accepted);
    }

    public static void setDebugMode(boolean debug) {
        StubRecorder.record("OneTrack", "setDebugMode", debug);
    }

    public static void setDisable(boolean disable) {
        StubRecorder.record("OneTrack", "setDisable", disable);
    }

    public static void setTestMode(boolean test) {
        StubRecorder.record("OneTrack", "setTestMode", test);
    }

    public void track(String eventName, Map<String, Object> properties) {
        // This stub only records the event; the real OneTrack sends it to its analytics server.
        StubRecorder.record("OneTrack", "track", eventName, properties);
    }
}
