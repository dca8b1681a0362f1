// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android): records each call, with the
// event token and its callback parameters.
package com.adjust.sdk;

import stubs.StubRecorder;

public class Adjust {
    public static void onCreate(AdjustConfig config) {
        // Only records token, environment and log level; the real SDK starts tracking here.
        StubRecorder.record("Adjust", "onCreate", config.appToken, config.environment, config.logLevel);
    }

    public static void onResume() {
        StubRecorder.record("Adjust", "onResume");
    }

    public static void onPause() {
        StubRecorder.record("Adjust", "onPause");
    }

    public static void trackAdRevenue(AdjustAdRevenue revenue) {
        StubRecorder.record("Adjust", "trackAdRevenue", revenue.source, revenue.revenue, revenue.currency);
    }

    public static void trackEvent(AdjustEvent event) {
        StubRecorder.record("Adjust", "trackEvent", event.eventToken, event.callbackParameters);
    }
}
