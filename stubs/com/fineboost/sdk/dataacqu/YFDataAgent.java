// Stand-in for the Fineboost (Yifan) data SDK (com.fineboost.sdk:dataacqu): records each call;
// init succeeds later on the main looper.
package com.fineboost.sdk.dataacqu;

import android.content.Context;

import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;

import java.util.Map;

import stubs.StubRecorder;

public class YFDataAgent {
    public static void init(Context context, AcquInitCallBack callBack) {
        StubRecorder.record("YF", "init");
        StubRecorder.post(callBack::onInitSuccess);
    }

    public static void setLogSwitch(boolean on) {
        StubRecorder.record("YF", "setLogSwitch", on);
    }

    public static void trackEvents(String event, Map<String, ?> params) {
        StubRecorder.record("YF", "trackEvents", event, params);
    }

    public static void trackUserSet(Map<String, ?> properties) {
        StubRecorder.record("YF", "trackUserSet", properties);
    }

    public static void trackUserSetOnce(Map<String, ?> properties) {
        StubRecorder.record("YF", "trackUserSetOnce", properties);
    }
}
