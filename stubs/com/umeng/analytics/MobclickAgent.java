// Stand-in for Umeng analytics (com.umeng.umsdk:common): records each call.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

import stubs.StubRecorder;

public class MobclickAgent {
    public static void onEvent(Context context, String event) {
        StubRecorder.record("Umeng", "onEvent", event);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> params) {
        StubRecorder.record("Umeng", "onEventObject", event, params);
    }

    public static void onResume(Context context) {
        StubRecorder.record("Umeng", "onResume", context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        StubRecorder.record("Umeng", "onPause", context.getClass().getSimpleName());
    }

    public static void reportError(Context context, String error) {
        StubRecorder.record("Umeng", "reportError", error);
    }
}
